/*
 * Wraps any name in an RS_NGA_NR shield with no direction, ignoring the matcher, so every call
 * returns a new non-null shield.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$25 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$25() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        return new SigRoadShield(Road.RoadShieldType.RS_NGA_NR, name, null);
    }
}
