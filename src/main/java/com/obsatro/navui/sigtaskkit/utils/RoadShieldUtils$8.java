/*
 * Picks a shield type from a leading 'E' or 'O'. Any other road number is parsed as an integer and
 * split at 100. The full number is kept as the shield text.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$8
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    SigRoadShield shield;
    switch (roadNumber.charAt(0))
    {
    default: 
      // Numbers not starting with E or O must be all digits or NumberFormatException escapes; "21"
      // gives P and "150" gives S.
      if (Integer.parseInt(roadNumber) < 100) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_DNK_P, roadNumber, null);
      } else {
        shield = new SigRoadShield(Road.RoadShieldType.RS_DNK_S, roadNumber, null);
      }
      break;
    case 'E': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_DNK_E, roadNumber, null);
      break;
    case 'O': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_DNK_O, roadNumber, null);
    }
    return shield;
  }
}
