/*
 * Builds a shield of one type fixed at construction, with the road number as text, so one class
 * serves any type that needs no inspection of the match.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$36
  implements RoadShieldUtils$ParserCallback
{
  /**
   * Set only by the constructor and passed unchanged to every shield built.
   */
  final Road.RoadShieldType shieldType;
  
  RoadShieldUtils$36(Road.RoadShieldType type)
  {
    this.shieldType = type;
  }
  
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    return new SigRoadShield(this.shieldType, roadNumber, null);
  }
}
