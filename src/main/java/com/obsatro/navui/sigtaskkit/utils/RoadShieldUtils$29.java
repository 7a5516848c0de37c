/*
 * Sorts a name into RS_MYS_E or RS_MYS_S by its leading characters, checked in order.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$29 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$29() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        SigRoadShield shield = null;
        // A leading digit, an "FT" prefix or a leading 'E' all give RS_MYS_E, but only the FT
        // prefix is stripped, so "FT3" becomes the label "3".
        if (Character.isDigit(name.charAt(0))) {
            shield = new SigRoadShield(Road.RoadShieldType.RS_MYS_E, name, null);
        } else if (name.charAt(0) == 'F' && name.charAt(1) == 'T') {
            shield = new SigRoadShield(Road.RoadShieldType.RS_MYS_E, name.substring(2), null);
        } else if (name.charAt(0) == 'E') {
            shield = new SigRoadShield(Road.RoadShieldType.RS_MYS_E, name, null);
        } else {
            // Any other first character gives RS_MYS_S with the full name as the label, including
            // an F that is not followed by T.
            shield = new SigRoadShield(Road.RoadShieldType.RS_MYS_S, name, null);
        }
        return shield;
    }
}
