/*
 * Classifies a name by its first letter and by the road number after its two-letter prefix, read
 * past an optional hyphen at index 2. Each letter applies its own number thresholds to choose
 * among the RS_ESP types. First letters other than F, T, G, H and L, and G names whose second
 * letter is not C, return null. A remainder that is not an integer makes Integer.parseInt throw.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$21 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$21() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        switch (name.charAt(0)) {
            case 'F':
            case 'T':
                int roadNumber = name.charAt(2) == '-' ? Integer.parseInt(name.substring(3)) : Integer.parseInt(name.substring(2));
                // Up to 10 gives RS_ESP_2, 11 to 99 gives RS_ESP_3, and 100 or more gives
                // RS_ESP_4.
                shield = roadNumber <= 10 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_2, name, null) : roadNumber < 100 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                break;
            case 'G':
                if (name.charAt(1) == 'C') {
                    int roadNumber2 = name.charAt(2) == '-' ? Integer.parseInt(name.substring(3)) : Integer.parseInt(name.substring(2));
                    // The numbers 1 to 4, 23 and 31 give RS_ESP_1, and other values below 100,
                    // including zero and negatives, give RS_ESP_2. From 100 to 999, a multiple of
                    // ten gives RS_ESP_3 and anything else RS_ESP_4, so 120 is RS_ESP_3, 121 is
                    // RS_ESP_4, and 1000 is RS_ESP_4.
                    shield = (roadNumber2 <= 0 || roadNumber2 > 4) && roadNumber2 != 23 && roadNumber2 != 31 ? roadNumber2 < 100 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_2, name, null) : (roadNumber2 >= 1000 || roadNumber2 % 10 != 0) ? new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_1, name, null);
                    break;
                }
                break;
            case 'H':
                int roadNumber3 = name.charAt(2) == '-' ? Integer.parseInt(name.substring(3)) : Integer.parseInt(name.substring(2));
                // These are the same thresholds as F and T, except that the low range maps to
                // RS_ESP_5.
                shield = roadNumber3 <= 10 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_5, name, null) : roadNumber3 < 100 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                break;
            case 'L':
                if (name.charAt(1) == 'Z') {
                    int roadNumber4 = name.charAt(2) == '-' ? Integer.parseInt(name.substring(3)) : Integer.parseInt(name.substring(2));
                    shield = roadNumber4 <= 10 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_2, name, null) : roadNumber4 < 100 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                    break;
                } else {
                    // For an L name not followed by Z, up to 10 gives RS_ESP_8 and the middle
                    // range extends to 999, so 500 gives RS_ESP_3.
                    int roadNumber5 = name.charAt(2) == '-' ? Integer.parseInt(name.substring(3)) : Integer.parseInt(name.substring(2));
                    shield = roadNumber5 <= 10 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_8, name, null) : roadNumber5 < 1000 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                    break;
                }
        }
        return shield;
    }
}
