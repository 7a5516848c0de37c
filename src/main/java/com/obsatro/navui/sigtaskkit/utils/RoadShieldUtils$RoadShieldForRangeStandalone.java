/*
 * Pairs a road shield type with a numeric threshold. Every constructor sets the fallback type
 * equal to the type.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.taskkit.route.Road;

class RoadShieldUtils$RoadShieldForRangeStandalone
{
  final int threshold;
  final Road.RoadShieldType type;
  final Road.RoadShieldType fallbackType;
  
  RoadShieldUtils$RoadShieldForRangeStandalone(Road.RoadShieldType type)
  {
    // Without an explicit threshold, 100 is used; the byte variant below uses Integer.MAX_VALUE
    // instead.
    this.threshold = 100;
    this.type = type;
    this.fallbackType = type;
  }
  
  RoadShieldUtils$RoadShieldForRangeStandalone(int threshold, Road.RoadShieldType type)
  {
    this.threshold = threshold;
    this.type = type;
    this.fallbackType = type;
  }
  
  // The byte parameter only selects this unbounded variant
  RoadShieldUtils$RoadShieldForRangeStandalone(Road.RoadShieldType type, byte marker)
  {
    this.threshold = Integer.MAX_VALUE;
    this.type = type;
    this.fallbackType = type;
  }
}
