/*
 * Orders road shields by ranks from a caller-supplied map keyed by shield text plus a one-letter
 * direction code; higher ranks come first and unranked shields last.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.taskkit.route.Road.RoadShield;
import com.obsatro.navui.taskkit.route.Road.RoadShield.Direction;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

/**
 * Compare road shields using a provided ranking
 */
public class RoadShieldComparator implements Comparator<RoadShield>, Serializable {

    private final Map<String, Integer> rankings;

    public RoadShieldComparator(final Map<String, Integer> rankings) {
        this.rankings = rankings;
    }

    private static String directionCode(final Direction direction) {
        // A null direction leaves the key as the text alone; any direction other than north, south
        // or west becomes E.
        if (direction == null) {
            return "";
        }

        switch (direction) {
            case NORTH:
                return "N";
            case SOUTH:
                return "S";
            case WEST:
                return "W";
            default:
                return "E";
        }
    }

    @Override
    public int compare(final RoadShield r1, final RoadShield r2) {
        // For example, text 95 heading north looks up the key 95N.
        final Integer r1Rank = rankings.get(r1.getText() + directionCode(r1.getDirection()));
        final Integer r2Rank = rankings.get(r2.getText() + directionCode(r2.getDirection()));
        if (r1Rank == null) {
            if (r2Rank == null) {
                return 0;
            }
            return 1;
        } else if (r2Rank == null) {
            return -1;
        } else {
            // Ranks 5 for r1 and 2 for r2 give 2 - 5 = -3, so r1 sorts first.
            return r2Rank - r1Rank;
        }
    }
}
