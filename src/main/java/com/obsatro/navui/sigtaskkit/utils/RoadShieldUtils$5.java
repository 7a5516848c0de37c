/*
 * Reads a match whose pattern has several alternative branches and builds a shield from whichever
 * branch matched. Groups 2, 4, 6, 8 and 10 each flag a branch. They are tested in that order, so
 * the first non-null one wins, and the group right after it supplies the shield text. When none of
 * them matched, null is returned and callers must cope with a missing shield.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$5
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    SigRoadShield shield;
    if (matcher.group(2) != null)
    {
      shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_NH, matcher.group(3), null);
    }
    else if (matcher.group(4) != null)
    {
      String stateRoute = matcher.group(5);
      // Upper-casing makes "a1" and "A1" both give S_A; a leading character other than A, B or M
      // gives S_C.
      switch (Character.toUpperCase(stateRoute.charAt(0)))
      {
      default: 
        shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_S_C, stateRoute, null);
        break;
      case 'B': 
        shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_S_B, stateRoute, null);
        break;
      case 'A': 
        shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_S_A, stateRoute, null);
        break;
      case 'M': 
        shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_S_M, stateRoute, null);
      }
    }
    else if (matcher.group(6) != null)
    {
      shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_TD, matcher.group(7), null);
    }
    else if (matcher.group(8) != null)
    {
      shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_SH, matcher.group(9), null);
    }
    else if (matcher.group(10) != null)
    {
      shield = new SigRoadShield(Road.RoadShieldType.RS_AUS_NSW_M, matcher.group(11), null);
    }
    else
    {
      shield = null;
    }
    return shield;
  }
}
