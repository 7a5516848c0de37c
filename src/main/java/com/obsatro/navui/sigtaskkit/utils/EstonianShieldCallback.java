/*
 * Maps an Estonian road label to a shield type, keeping the label as is and setting no direction.
 * An E first character wins outright. Otherwise matcher group 3, when present, is parsed as a
 * number to choose between RS_EST_P and RS_EST_S, and a missing group 3 means RS_EST_COMMUNAL.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

final class EstonianShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        char number = shieldText.charAt(0);
        switch (number) {
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_EST_E, shieldText, null);
            break;
        default:
            // Only group 3 is parsed, not the whole label, so surrounding letters in shieldText do
            // not matter here.
            if (matcher.group(3) != null) {
                final String numberText = matcher.group(3);
                // For example, "4" and "92" give RS_EST_P, while "12" and "91" give RS_EST_S.
                // Group 3 must hold int digits or parseInt throws.
                final int prefix = Integer.parseInt(numberText);
                // up to 11 and 92 get the P shield
                if (prefix <= 11 || prefix == 92) {
                    shield = new SigRoadShield(Road.RoadShieldType.RS_EST_P, shieldText, null);
                } else {
                    shield = new SigRoadShield(Road.RoadShieldType.RS_EST_S, shieldText, null);
                }
            } else {
                // Kohalikud teed (local roads)
                shield = new SigRoadShield(Road.RoadShieldType.RS_EST_COMMUNAL, shieldText, null);
            }
            break;
        }
        return shield;
    }

}
