/*
 * Maps each of four leading letters of the road number to its own shield type and sends everything
 * else to a fallback type. The full number is kept as the shield text.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$7
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    SigRoadShield shield;
    switch (roadNumber.charAt(0))
    {
    case 'A': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_LUX_A, roadNumber, null);
      break;
    case 'B': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_LUX_B, roadNumber, null);
      break;
    case 'C': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_LUX_CR, roadNumber, null);
      break;
    case 'E': 
      shield = new SigRoadShield(Road.RoadShieldType.RS_LUX_E, roadNumber, null);
      break;
    default: 
      // Any other leading character, including a digit, falls to N; an empty road number throws on
      // charAt(0).
      shield = new SigRoadShield(Road.RoadShieldType.RS_LUX_N, roadNumber, null);
    }
    return shield;
  }
}
