/*
 * Maps a Lithuanian road label to a shield type by its first character, keeping the label and
 * setting no direction. A and E have their own types. Any other label is parsed as a whole number
 * and split at 1000 into state or regional road.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

final class LithuanianShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        final char number = shieldText.charAt(0);
        switch (number) {
        case 'A':
            // Autostrada (highway)
            shield = new SigRoadShield(Road.RoadShieldType.RS_LTU_A, shieldText, null);
            break;
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_LTU_E, shieldText, null);
            break;
        default:
            // <1000 is state road otherwise regional road
            final int prefix = Integer.parseInt(shieldText);
            // For example, "141" gives RS_LTU_SR and "1205" gives RS_LTU_REGIONAL. Non-numeric
            // text makes Integer.parseInt throw NumberFormatException.
            if (prefix < 1000) {
                shield = new SigRoadShield(Road.RoadShieldType.RS_LTU_SR, shieldText, null);
            } else {
                shield = new SigRoadShield(Road.RoadShieldType.RS_LTU_REGIONAL, shieldText, null);
            }
            break;
        }
        return shield;
    }
}
