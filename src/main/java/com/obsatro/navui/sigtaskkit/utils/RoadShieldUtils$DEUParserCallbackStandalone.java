/*
 * Picks a German road shield for a road number by its first letter. A, B and E numbers followed by
 * a digit get the matching shield, and anything else gets an unknown shield with the number
 * unchanged. For A numbers, the result also depends on whether the position given at construction
 * lies inside a fixed box.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.util.BoundingBox;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

class RoadShieldUtils$DEUParserCallbackStandalone
  implements RoadShieldUtils$ParserCallback
{
  private final BoundingBox area;
  private final Position position;
  
  public RoadShieldUtils$DEUParserCallbackStandalone(Position position)
  {
    this.position = position;
    // The box is fixed and the position never changes, so every call on one instance takes the
    // same branch for A numbers.
    this.area = new BoundingBox(48644000, 10491000, 48085000, 11004000);
  }
  
  @Override
  public Road.RoadShield parseGroup(Matcher matcher, String roadNumber)
  {
    SigRoadShield shield;
    // The number must not be empty, and must have at least two characters when it starts with A, B
    // or E, since charAt(1) is read.
    switch (roadNumber.charAt(0))
    {
    case 'A': 
      if (!Character.isDigit(roadNumber.charAt(1))) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, roadNumber, null);
      } else if (this.area.contains(this.position)) {
        // Inside this area only the A8 gets a motorway shield
        if (roadNumber.length() == 2 && roadNumber.charAt(1) == '8') {
          shield = new SigRoadShield(Road.RoadShieldType.RS_GER_A, roadNumber.substring(1), null);
        } else {
          shield = new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, roadNumber, null);
        }
      } else {
        // Outside the box the letter is dropped, so A9 becomes an A shield reading 9.
        shield = new SigRoadShield(Road.RoadShieldType.RS_GER_A, roadNumber.substring(1), null);
      }
      break;
    case 'B': 
      if (!Character.isDigit(roadNumber.charAt(1))) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, roadNumber, null);
      } else {
        shield = new SigRoadShield(Road.RoadShieldType.RS_GER_B, roadNumber.substring(1), null);
      }
      break;
    case 'E': 
      if (!Character.isDigit(roadNumber.charAt(1))) {
        shield = new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, roadNumber, null);
      } else {
        // E numbers keep their letter, so E45 stays E45.
        shield = new SigRoadShield(Road.RoadShieldType.RS_GER_E, roadNumber, null);
      }
      break;
    default: 
      shield = new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, roadNumber, null);
    }
    return shield;
  }
}
