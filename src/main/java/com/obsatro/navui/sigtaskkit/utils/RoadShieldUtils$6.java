/*
 * Chooses a shield type from the first character of the road number. For an 'A' prefix it also
 * checks whether the number contains an 'M' anywhere. The full road number is always kept as the
 * shield text.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$6
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    SigRoadShield shield;
    switch (roadNumber.charAt(0))
    {
    case 'M': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_GBR_M, roadNumber, null);
      break;
    case 'E': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_GBR_E, roadNumber, null);
      break;
    case 'A': 
      // The whole string is searched, so for example "A1(M)" gives AM while "A1" gives A2.
      if (roadNumber.contains("M")) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_GBR_AM, roadNumber, null);
      } else {
        shield = new SigRoadShield(Road.RoadShieldType.RS_GBR_A2, roadNumber, null);
      }
      break;
    default: 
      // Any other leading character, digits included, gives a B shield.
      shield = new SigRoadShield(Road.RoadShieldType.RS_GBR_B, roadNumber, null);
    }
    return shield;
  }
}
