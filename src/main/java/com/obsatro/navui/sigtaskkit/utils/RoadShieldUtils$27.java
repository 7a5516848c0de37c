/*
 * Maps a name to a type from its first letter and its length. Names starting with anything other
 * than G, S or X return null, as do G names that are not two to five characters long.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$27 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$27() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        switch (name.charAt(0)) {
            case 'G':
                // Length alone picks the type: 2 gives RS_CHN_CCM, 3 gives RS_CHN_CRM, 4 gives
                // RS_CHN_N and 5 gives RS_CHN_COM.
                switch (name.length()) {
                    case 2:
                        shield = new SigRoadShield(Road.RoadShieldType.RS_CHN_CCM, name, null);
                        break;
                    case 3:
                        shield = new SigRoadShield(Road.RoadShieldType.RS_CHN_CRM, name, null);
                        break;
                    case 4:
                        shield = new SigRoadShield(Road.RoadShieldType.RS_CHN_N, name, null);
                        break;
                    case 5:
                        shield = new SigRoadShield(Road.RoadShieldType.RS_CHN_COM, name, null);
                        break;
                }
                break;
            case 'S':
                // Exactly four characters give RS_CHN_PR, and any other length gives RS_CHN_PM.
                shield = name.length() == 4 ? new SigRoadShield(Road.RoadShieldType.RS_CHN_PR, name, null) : new SigRoadShield(Road.RoadShieldType.RS_CHN_PM, name, null);
                break;
            case 'X':
                shield = new SigRoadShield(Road.RoadShieldType.RS_CHN_D, name, null);
                break;
        }
        return shield;
    }
}
