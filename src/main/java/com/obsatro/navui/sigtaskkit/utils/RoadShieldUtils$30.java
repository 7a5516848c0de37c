/*
 * Ignores the match and wraps the whole road number in one fixed shield type, so every input gets
 * the same kind of shield.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$30
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    return new SigRoadShield(Road.RoadShieldType.RS_SGP_E, roadNumber, null);
  }
}
