/*
 * Wraps capture group 2 of the match in one fixed shield type and ignores the roadNumber argument
 * entirely.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$4
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    return new SigRoadShield(Road.RoadShieldType.RS_NZL_SH, matcher.group(2), null);
  }
}
