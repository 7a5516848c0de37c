/*
 * Chooses one of four shield types from the first character of the road number. Three letters have
 * their own types and the fourth type catches everything else. Only that catch-all type shortens
 * the shield text.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$34
  implements RoadShieldUtils$ParserCallback
{
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    Road.RoadShieldType type;
    switch (roadNumber.charAt(0))
    {
    case 'M': 
      type = Road.RoadShieldType.RS_QAT_M;
      break;
    case 'N': 
      type = Road.RoadShieldType.RS_QAT_N;
      break;
    case 'Q': 
      type = Road.RoadShieldType.RS_QAT_NH;
      break;
    default: 
      // Any leading character other than M, N or Q lands here, so for example "C2" becomes a ring
      // shield whose text is "C".
      type = Road.RoadShieldType.RS_QAT_RING;
    }
    // Ring roads show only their leading letter
    String text = type == Road.RoadShieldType.RS_QAT_RING ? String.valueOf(roadNumber.charAt(0)) : roadNumber;
    return new SigRoadShield(type, text, null);
  }
}
