/*
 * Maps a road number, whose regex match is already made, to one of several shield types by its
 * leading letters and by the match's capture groups.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$3
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    // A leading 'E' gives a shield with empty text, whatever the match holds.
    if (roadNumber.charAt(0) == 'E') {
      return new SigRoadShield(Road.RoadShieldType.RS_MEX_EJE, "", null);
    }
    if ((roadNumber.charAt(0) == 'M') && (roadNumber.charAt(1) == 'E')) {
      // An empty group 3 picks FH and any other text picks FHT; both show group 2.
      if (matcher.group(3).length() == 0) {
        return new SigRoadShield(Road.RoadShieldType.RS_MEX_FH, matcher.group(2), null);
      }
      return new SigRoadShield(Road.RoadShieldType.RS_MEX_FHT, matcher.group(2), null);
    }
    // Every other number shows capture group 4 instead of the raw road number.
    return new SigRoadShield(Road.RoadShieldType.RS_MEX_SH, matcher.group(4), null);
  }
}
