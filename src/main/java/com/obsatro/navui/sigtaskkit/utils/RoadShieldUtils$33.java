/*
 * Splits road numbers into two shield types by their leading character, with the whole road number
 * always used as the shield text.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$33
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    Road.RoadShieldType type;
    // The road number must hold at least one character; 'M' selects the M type and any other first
    // character selects NH.
    switch (roadNumber.charAt(0))
    {
    case 'M': 
      type = Road.RoadShieldType.RS_OMN_M;
      break;
    default: 
      type = Road.RoadShieldType.RS_OMN_NH;
    }
    return new SigRoadShield(type, roadNumber, null);
  }
}
