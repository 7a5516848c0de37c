/*
 * Picks a shield type from a leading 'M' or, failing that, from the numeric size of the road
 * number, and keeps the full number as the shield text.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$35
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    Road.RoadShieldType type;
    switch (roadNumber.charAt(0))
    {
    case 'M': 
      type = Road.RoadShieldType.RS_SAU_M;
      break;
    default: 
      // Non-'M' numbers must be all digits or parseInt throws NumberFormatException; "40" gives
      // MR, "250" gives SR and "5000" gives BR.
      int number = Integer.parseInt(roadNumber);
      if (number < 100) {
        type = Road.RoadShieldType.RS_SAU_MR;
      } else if (number < 1000) {
        type = Road.RoadShieldType.RS_SAU_SR;
      } else {
        type = Road.RoadShieldType.RS_SAU_BR;
      }
    }
    return new SigRoadShield(type, roadNumber, null);
  }
}
