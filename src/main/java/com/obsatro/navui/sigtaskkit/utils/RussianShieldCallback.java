/*
 * Maps a Russian road label to a shield type, keeping the label and setting no direction. E gives
 * the European type, and M gives RS_RUS_M only when a digit follows. Every other first character
 * also gives RS_RUS_M.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

final class RussianShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        final char number = shieldText.charAt(0);
        switch (number) {
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_RUS_E, shieldText, null);
            break;
        case 'M':
            // M roads only when followed by a digit
            final char hb = shieldText.charAt(1);
            // For example, "M10" has '1' in second place and gets RS_RUS_M, while "MK" gets
            // RS_UNKNOWN. A one-character "M" makes charAt(1) throw.
            if (Character.isDigit(hb)) {
                shield = new SigRoadShield(Road.RoadShieldType.RS_RUS_M, shieldText, null);
            } else {
                shield = new SigRoadShield(Road.RoadShieldType.RS_UNKNOWN, shieldText, null);
            }
            break;
        default:
            // Labels that start with neither E nor M still use the M shield type.
            shield = new SigRoadShield(Road.RoadShieldType.RS_RUS_M, shieldText, null);
            break;
        }
        return shield;
    }
}
