/*
 * Picks RS_ESP_3, RS_ESP_4 or RS_ESP_5 from the name's leading characters and, when the second
 * character is 'e', from the number that follows. Names of fewer than two characters make charAt
 * throw, and unmatched combinations return null.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$20 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$20() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        switch (name.charAt(0)) {
            case 'C':
                // A 'C' followed by 'F' gives RS_ESP_4, and any other C name gives RS_ESP_3.
                shield = name.charAt(1) == 'F' ? new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null);
                break;
            case 'E':
            case 'P':
            case 'R':
                shield = new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                break;
            default:
                // With 'a' as the second character, six or more characters give RS_ESP_5 and
                // shorter names give RS_ESP_4.
                if (name.charAt(1) == 'a') {
                    shield = name.length() >= 6 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_5, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                    break;
                } else if (name.charAt(1) == 'e') {
                    // The number starts after an optional hyphen at index 2, so both the
                    // hyphenated and the plain form of 1 give RS_ESP_3; a non-numeric remainder
                    // throws NumberFormatException.
                    int roadNumber = name.charAt(2) == '-' ? Integer.parseInt(name.substring(3)) : Integer.parseInt(name.substring(2));
                    shield = roadNumber == 1 ? new SigRoadShield(Road.RoadShieldType.RS_ESP_3, name, null) : new SigRoadShield(Road.RoadShieldType.RS_ESP_4, name, null);
                    break;
                }
                // Any other second character leaves the result null.
                break;
        }
        return shield;
    }
}
