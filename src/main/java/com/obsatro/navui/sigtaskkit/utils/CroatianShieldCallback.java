/*
 * Maps a Croatian road label to a shield type by its first character, keeping the label as is and
 * setting no direction. A, B and E have their own types; any other label is read as a whole number
 * and split at 1000 into RS_HRV_D or RS_HRV_Z.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

/**
 * Croatian Shield generating callback
 * 
 */
final class CroatianShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        // The match is case-sensitive, so a lowercase "a" is not treated as A but goes to the
        // numeric default.
        final char number = shieldText.charAt(0);
        switch (number) {
        case 'A':
            // Autocesta (motorway)
            shield = new SigRoadShield(Road.RoadShieldType.RS_HRV_A, shieldText, null);
            break;
        case 'B':
            // Brza cesta (expressway)
            shield = new SigRoadShield(Road.RoadShieldType.RS_HRV_B, shieldText, null);
            break;
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_HRV_E, shieldText, null);
            break;
        default:
            // < 1000 is state road otherwise regional road
            final int prefix = Integer.parseInt(shieldText);
            // For example, "8" parses to 8 and gives RS_HRV_D, and "2012" gives RS_HRV_Z. The
            // whole text must parse as an int, otherwise Integer.parseInt throws
            // NumberFormatException.
            if (prefix < 1000) {
                shield = new SigRoadShield(Road.RoadShieldType.RS_HRV_D, shieldText, null);
            } else {
                shield = new SigRoadShield(Road.RoadShieldType.RS_HRV_Z, shieldText, null);
            }
            break;
        }
        return shield;
    }

}
