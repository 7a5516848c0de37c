/*
 * Maps a Romanian road label to a shield type. A and E as the first character keep the label
 * whole. Otherwise whichever of matcher groups 2, 3 or 4 matched picks DN, DJ or DC and the shield
 * shows the label minus its first two characters. If none matched, null is returned.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

final class RomanianShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        final char number = shieldText.charAt(0);
        switch (number) {
        case 'A':
            // Autostradă (motorway)
            shield = new SigRoadShield(Road.RoadShieldType.RS_ROU_A, shieldText, null);
            break;
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_ROU_E, shieldText, null);
            break;
        default:
            // The groups are tested in order, so the first non-null one wins. substring(2) drops
            // two characters, for example "DN1" shows as "1", and it throws if the text is shorter
            // than two characters.
            if (matcher.group(2) != null) {
                // DN (national road)
                shield = new SigRoadShield(Road.RoadShieldType.RS_ROU_DN, shieldText.substring(2),
                        null);
            } else if (matcher.group(3) != null) {
                // DJ (county road)
                shield = new SigRoadShield(Road.RoadShieldType.RS_ROU_DJ, shieldText.substring(2),
                        null);
            } else if (matcher.group(4) != null) {
                // DC (communal road)
                shield = new SigRoadShield(Road.RoadShieldType.RS_ROU_DC, shieldText.substring(2),
                        null);
            } else {
                // Callers must handle a null result when none of the three road-class groups
                // matched.
                shield = null;
            }
            break;
        }

        return shield;
    }

}
