/*
 * Maps a Swiss road label to a shield type by its first character, setting no direction. The A
 * type drops the leading letter from the label, E keeps the label whole, and every other label
 * gets the main-road type.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

/**
 * Switzerland Shield generating callback
 * 
 */
final class SwissShieldCallback implements RoadShieldUtils$ParserCallback
{
    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        char number = shieldText.charAt(0);
        switch (number) {
        case 'A':
            // Autobahn (motorway), shown without the leading letter
            shield = new SigRoadShield(Road.RoadShieldType.RS_CHE_A, shieldText.substring(1), null);
            break;
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_CHE_E, shieldText, null);
            break;
        default:
            // Main road
            shield = new SigRoadShield(Road.RoadShieldType.RS_CHE_M, shieldText, null);
        }
        return shield;
    }
}
