/*
 * Maps a Polish road label to a shield type by its first character, keeping the full label and
 * setting no direction. A, E and S have their own types. Any other label is classed by the number
 * in matcher group 2, split at 100 into RS_POL_N or RS_POL_P.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

final class PolishShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        char number = shieldText.charAt(0);
        switch (number) {
        case 'A':
            // Autostrady
            shield = new SigRoadShield(Road.RoadShieldType.RS_POL_A, shieldText, null);
            break;
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_POL_E, shieldText, null);
            break;
        case 'S':
            // Drogi ekspresowe
            shield = new SigRoadShield(Road.RoadShieldType.RS_POL_S, shieldText, null);
            break;
        default:
            // Drogi krajowe below 100, otherwise regionalne
            final String numberText = matcher.group(2);
            // Only group 2 is parsed, while the shield still shows the whole shieldText. For
            // example, group 2 "7" gives RS_POL_N and "150" gives RS_POL_P. A null or non-numeric
            // group 2 makes parseInt throw.
            final int prefix = Integer.parseInt(numberText);
            if (prefix < 100) {
                shield = new SigRoadShield(Road.RoadShieldType.RS_POL_N, shieldText, null);
            } else {
                shield = new SigRoadShield(Road.RoadShieldType.RS_POL_P, shieldText, null);
            }
            break;
        }
        return shield;
    }
}
