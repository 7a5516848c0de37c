/*
 * Parses the whole name as an integer: "99" gives RS_MLT_AR and "100" or more gives RS_MLT_DR,
 * while a non-numeric name throws NumberFormatException.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$22 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$22() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        return Integer.parseInt(name) < 100 ? new SigRoadShield(Road.RoadShieldType.RS_MLT_AR, name, null) : new SigRoadShield(Road.RoadShieldType.RS_MLT_DR, name, null);
    }
}
