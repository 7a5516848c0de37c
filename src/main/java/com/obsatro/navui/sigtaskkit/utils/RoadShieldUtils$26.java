/*
 * Chooses a type from the name's first character. For the three listed characters, the label is
 * rebuilt from group 2 plus group 4 when present. Any other first character keeps the whole name
 * as an RS_TWN_D label.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;

import java.util.regex.Matcher;
import com.obsatro.navui.taskkit.route.Road;

final class RoadShieldUtils$26 implements RoadShieldUtils$ParserCallback {
    RoadShieldUtils$26() {
    }

    @Override
    public final Road.RoadShield parseGroup(Matcher regionMatcher, String name) {
        Road.RoadShield shield = null;
        switch (name.charAt(0)) {
            case '國':
                // A missing group 4 is replaced by the empty string, so the label is group 2 alone
                // rather than ending in "null".
                shield = new SigRoadShield(Road.RoadShieldType.RS_TWN_N, regionMatcher.group(2) + (regionMatcher.group(4) != null ? regionMatcher.group(4) : ""), null);
                break;
            case '台':
                String number = regionMatcher.group(2) + (regionMatcher.group(4) != null ? regionMatcher.group(4) : "");
                Matcher taiwanSpecialNumberMatcher = RoadShieldUtils.taiwanSpecialNumberPattern.matcher(number);
                // The number gets RS_TWN_PH only if the special-number pattern matches starting at
                // index 0; no match, or a match further in, gives RS_TWN_PR.
                if (!taiwanSpecialNumberMatcher.find() || taiwanSpecialNumberMatcher.start(1) != 0) {
                    shield = new SigRoadShield(Road.RoadShieldType.RS_TWN_PR, number, null);
                    break;
                } else {
                    shield = new SigRoadShield(Road.RoadShieldType.RS_TWN_PH, number, null);
                    break;
                }
            case '縣':
                shield = new SigRoadShield(Road.RoadShieldType.RS_TWN_C, regionMatcher.group(2) + (regionMatcher.group(4) != null ? regionMatcher.group(4) : ""), null);
                break;
            default:
                shield = new SigRoadShield(Road.RoadShieldType.RS_TWN_D, name, null);
                break;
        }
        return shield;
    }
}
