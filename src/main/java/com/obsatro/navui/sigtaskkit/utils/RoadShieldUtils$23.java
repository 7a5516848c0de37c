/*
 * Maps a name to one of four types by its first character and, when that character is not 'A', by
 * its second character. In that case the label is rebuilt from a letter prefix plus capture group
 * 3. The name must have at least two characters unless it starts with 'A'.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$23 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$23() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        switch (name.charAt(0)) {
            case 'A':
                // A leading 'A' keeps the whole name as the label.
                shield = new SigRoadShield(Road.RoadShieldType.RS_TUN_A, name, null);
                break;
            default:
                // The second character is matched without regard to case, and anything other than
                // N or R falls through to RS_TUN_L.
                switch (name.charAt(1)) {
                    case 'N':
                    case 'n':
                        shield = new SigRoadShield(Road.RoadShieldType.RS_TUN_N, "N" + regionMatcher.group(3), null);
                        break;
                    case 'R':
                    case 'r':
                        shield = new SigRoadShield(Road.RoadShieldType.RS_TUN_R, "R" + regionMatcher.group(3), null);
                        break;
                    default:
                        shield = new SigRoadShield(Road.RoadShieldType.RS_TUN_L, "L" + regionMatcher.group(3), null);
                        break;
                }
        }
        return shield;
    }
}
