/*
 * Builds a road shield from a regex match whose capture groups select the kind. Groups 2, 3, 5 and
 * 7 are tested in that order, and the first non-null one picks a fixed type. If none of them
 * matched, groups 10 to 12 choose between M, N, CM and R labels. Only the matcher's groups and the
 * passed name are read, and nothing is kept between calls.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$19 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$19() {
    }

    /**
     * The branches are exclusive, so if several groups are non-null, the earliest one tested
     * decides the type.
     */
    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        if (regionMatcher.group(2) != null) {
            // Group 2 keeps the whole name as the label, while every other branch rebuilds the
            // label from a fixed prefix and a number group.
            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_E, name, null);
        } else if (regionMatcher.group(3) != null) {
            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_A, "A" + regionMatcher.group(4), null);
        } else if (regionMatcher.group(5) != null) {
            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_IP, "IP" + regionMatcher.group(6), null);
        } else if (regionMatcher.group(7) != null) {
            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_IC, "IC" + regionMatcher.group(8), null);
        } else {
            // Defaulting to 'E' makes a missing group 10 behave like a leading E, so the M/N/R
            // mapping below applies.
            char roadFirst = 'E';
            if (regionMatcher.group(10) != null) {
                roadFirst = Character.toUpperCase(regionMatcher.group(10).charAt(0));
            }
            switch (roadFirst) {
                case 'E':
                    // Group 11 must be non-null and non-empty here, or charAt throws; for example,
                    // group 11 "m" with group 12 "50" gives RS_PRT_EM labelled "M50".
                    switch (Character.toUpperCase(regionMatcher.group(11).charAt(0))) {
                        case 'M':
                            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_EM, "M" + regionMatcher.group(12), null);
                            break;
                        case 'N':
                            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_N, "N" + regionMatcher.group(12), null);
                            break;
                        default:
                            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_R, "R" + regionMatcher.group(12), null);
                            break;
                    }
                    break;
                // Any other leading letter maps M to RS_PRT_EM with a "CM" prefix, and N falls
                // into the R default, so RS_PRT_N is never produced on this path.
                default:
                    switch (Character.toUpperCase(regionMatcher.group(11).charAt(0))) {
                        case 'M':
                            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_EM, "CM" + regionMatcher.group(12), null);
                            break;
                        default:
                            shield = new SigRoadShield(Road.RoadShieldType.RS_PRT_R, "R" + regionMatcher.group(12), null);
                            break;
                    }
            }
        }
        return shield;
    }
}
