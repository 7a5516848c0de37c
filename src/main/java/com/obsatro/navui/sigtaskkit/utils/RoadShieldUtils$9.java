/*
 * Picks a shield type from a leading 'E' or from the numeric range of the road number, keeping the
 * full number as text, and returns null when no range fits.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$9
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    // Starting at null lets a number outside every range come back as null.
    SigRoadShield shield = null;
    switch (roadNumber.charAt(0))
    {
    case 'E': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_FIN_E, roadNumber, null);
      break;
    default: 
      // Non-'E' numbers must be all digits; "12" gives VT, "52" KT, "345" 3D and "1234" 4D, while
      // "12345" matches no range and leaves shield null.
      int number = Integer.parseInt(roadNumber);
      if (number < 40) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_FIN_VT, roadNumber, null);
      } else if (number < 100) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_FIN_KT, roadNumber, null);
      } else if (number < 1000) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_FIN_3D, roadNumber, null);
      } else if (number < 10000) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_FIN_4D, roadNumber, null);
      }
    }
    return shield;
  }
}
