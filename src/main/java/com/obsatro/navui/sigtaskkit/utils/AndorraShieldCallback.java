/*
 * Picks the Andorran shield type from the second character of the matched text, keeping the full
 * text as the label and setting no direction: G or g gives RS_AND_CG, and any other character
 * gives RS_AND_CS.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

/**
 * Andorran Shield generating callback.
 * 
 * Distinguish between CG and CS routes
 * 
 */
final class AndorraShieldCallback implements RoadShieldUtils$ParserCallback
{
    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {
        Road.RoadShield shield;

        // The text needs at least two characters or charAt(1) throws. For example, "CG3" yields
        // 'G' and so RS_AND_CG, while "CS101" yields 'S' and falls to the default.
        final char type = shieldText.charAt(1);

        switch (type) {
        case 'G':
        case 'g':
            // Carretera general
            shield = new SigRoadShield(Road.RoadShieldType.RS_AND_CG, shieldText, null);
            break;
        default:
            // Carretera secundaria
            shield = new SigRoadShield(Road.RoadShieldType.RS_AND_CS, shieldText, null);
            break;
        }

        return shield;
    }
}
