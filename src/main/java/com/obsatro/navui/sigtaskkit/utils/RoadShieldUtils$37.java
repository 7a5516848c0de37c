/*
 * Looks up a shield type from a map keyed by the first character of the road number. Where the map
 * has no entry, it uses a default given at construction, or RS_UNKNOWN when there is no default.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.Map;
import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$37
  implements RoadShieldUtils$ParserCallback
{
  final Road.RoadShieldType defaultType;
  final Map typeMap;
  
  RoadShieldUtils$37(Map map, Road.RoadShieldType type)
  {
    this.typeMap = map;
    this.defaultType = type;
  }
  
  @Override
  public final Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    // The map is keyed by the leading character of the road number
    Road.RoadShieldType type = (Road.RoadShieldType)this.typeMap.get(roadNumber.charAt(0));
    if (type != null) {
      return new SigRoadShield(type, roadNumber, null);
    }
    // With no default either, the shield falls back to RS_UNKNOWN, so it never carries a null
    // type.
    if (this.defaultType == null) {
      return new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, roadNumber, null);
    }
    return new SigRoadShield(this.defaultType, roadNumber, null);
  }
}
