/*
 * Returns RS_BRA_RF or RS_BRA_RE depending on the first two characters of the name.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$28 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$28() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        switch (name.charAt(0)) {
            case 'B':
                char roadFirst = name.charAt(1);
                // A 'B' followed by 'R' in either case gives RS_BRA_RF with the first three
                // characters dropped from the label, so such a name needs at least three
                // characters; other B names keep the whole text as RS_BRA_RE.
                shield = (roadFirst == 'R' || roadFirst == 'r') ? new SigRoadShield(Road.RoadShieldType.RS_BRA_RF, name.substring(3), null) : new SigRoadShield(Road.RoadShieldType.RS_BRA_RE, name, null);
                break;
            default:
                shield = new SigRoadShield(Road.RoadShieldType.RS_BRA_RE, name, null);
                break;
        }
        return shield;
    }
}
