/*
 * Maps an Italian road label to a shield type in two stages. The first character selects A, E, R
 * or T types. Otherwise the second character checks for C. Failing that, matcher groups 2 to 4
 * rebuild a normalised label such as "SP12", or the original text is kept when group 2 is absent.
 * No direction is ever set.
 */
package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.sigtaskkit.route.SigRoadShield;
import com.obsatro.navui.taskkit.route.Road;

import java.util.regex.Matcher;

final class ItalianShieldCallback implements RoadShieldUtils$ParserCallback
{

    @Override
    public final Road.RoadShield parseGroup(Matcher matcher, String shieldText)
    {

        Road.RoadShield shield;
        // Case-sensitive check: only uppercase A, E, R and T are caught here, and everything else
        // goes on to the second-character check.
        char number = shieldText.charAt(0);
        switch (number) {
        case 'A':
            // Autostrade (highway)
            shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_A, shieldText, null);
            break;
        case 'E':
            // European system of roads
            shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_E, shieldText, null);
            break;
        case 'R':
            // Raccordo autostradale
            shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_RA, shieldText, null);
            break;
        case 'T':
            shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_T, shieldText, null);
            break;
        default:
            // This needs at least two characters in shieldText. Either case of C at that position
            // gives RS_ITA_SC with the text unchanged.
            number = shieldText.charAt(1);
            switch (number) {
            case 'C':
            case 'c':
                // Strada comunale
                shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_SC, shieldText, null);
                break;
            default:
                // rebuild the text from the road class letter, number and suffix
                if (matcher.group(2) != null) {
                    // Only the first letter of group 2 counts, uppercased. For example, group 2
                    // "p...", group 3 "12" and group 4 null give label "SP12". P, R and S share
                    // RS_ITA_S, and any other letter gives RS_ITA_SC with an "SC" prefix.
                    switch (Character.toUpperCase(matcher.group(2).charAt(0))) {
                    case 'P':
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_S, "SP"
                                + matcher.group(3)
                                + (matcher.group(4) != null ? matcher.group(4) : ""), null);
                        break;
                    case 'R':
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_S, "SR"
                                + matcher.group(3)
                                + (matcher.group(4) != null ? matcher.group(4) : ""), null);
                        break;
                    case 'S':
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_S, "SS"
                                + matcher.group(3)
                                + (matcher.group(4) != null ? matcher.group(4) : ""), null);
                        break;
                    default:
                        shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_SC, "SC"
                                + matcher.group(3)
                                + (matcher.group(4) != null ? matcher.group(4) : ""), null);
                        break;
                    }
                } else {
                    // With no group 2 there is nothing to rebuild from, so the original label is
                    // kept as a plain RS_ITA_S shield.
                    shield = new SigRoadShield(Road.RoadShieldType.RS_ITA_S, shieldText, null);
                }
                break;
            }
        }
        return shield;
    }

}
