/*
 * Picks recorded distance, unit and roundabout-exit prompt IDs for spoken instructions, returning
 * Prompt.NONE's ID whenever no clip fits. getDistancePrompt rounds a distance to a nearby recorded
 * clip and has a wider clip set for RECORDED_V1_5_EXTENDED. When it returns NONE,
 * InstructionToPrompts asks getAlternativeDistanceAndUnits for a miles-to-yards substitute,
 * written into a PromptsHelper$DistanceAndUnitPrompts holder. Both methods share the static
 * thresholds, so changing one moves the band edges in both.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance.instructions.canned;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData;
import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;
import com.obsatro.navui.promptkit.Voice$VoiceVersion;
import com.obsatro.navui.sigpromptkit.voices.recordedvoices.Prompt;
import com.obsatro.navui.util.Log;

public class PromptsHelper {
    /**
     * Mile distances from the quarter threshold up to just below this value fall in the second
     * mile band (HALF_FILE, or 800 yards as the alternative). Values at or above it get no mile
     * prompt.
     */
    private static float halfMileDistance = 1;
    /**
     * Mile distances below this value fall in the first mile band (QUARTER_MILE, or 400 yards as
     * the alternative).
     */
    private static float quarterMileDistance = 0.4f;
    /**
     * Distances at or below this value, including zero and negative ones, never get a distance
     * prompt.
     */
    private static float minDistance = 0;
    
    /**
     * Find a ready-made distance prompt for the given distance and unit
     * 
     * @param dist current distance value
     * @param distingUnit current unit
     * @param version dataset version required
     * 
     * @return prompt ID
     */
    public static int getDistancePrompt(float dist, SpokenGuidance$SpokenInstructionData$DistanceUnit distingUnit, Voice$VoiceVersion version) {
        
        int distancePrompt = Prompt.NONE.getId();
        // A zero or negative distance, or a missing unit or version, gives NONE at once.
        if (dist <= minDistance || distingUnit == null || version == null) {
            return distancePrompt;
        }
    
        if (version == Voice$VoiceVersion.RECORDED_V1_5_EXTENDED) {
            if (distingUnit == SpokenGuidance$SpokenInstructionData$DistanceUnit.FEET || distingUnit == SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS
                    || distingUnit == SpokenGuidance$SpokenInstructionData$DistanceUnit.YARDS) {
                // In the extended voice, feet, meters and yards share the same numeric clips.
                // Below 900 the metric table below is used; above that, each clip covers up to 50
                // either side of its hundred. For example, 1120 gives DISTANCE_1100, and anything
                // above 1550 gives NONE.
                if (dist < 900) {
                    distancePrompt = getMetricDistancePrompt(dist);
                }
                else if (dist <= 950) {
                    distancePrompt = Prompt.DISTANCE_900.getId();
                }
                else if (dist <= 1050) {
                    distancePrompt = Prompt.DISTANCE_1000.getId();
                }
                else if (dist <= 1150) {
                    distancePrompt = Prompt.DISTANCE_1100.getId();
                }
                else if (dist <= 1250) {
                    distancePrompt = Prompt.DISTANCE_1200.getId();
                }
                else if (dist <= 1350) {
                    distancePrompt = Prompt.DISTANCE_1300.getId();
                }
                else if (dist <= 1450) {
                    distancePrompt = Prompt.DISTANCE_1400.getId();
                }
                else if (dist <= 1550) {
                    distancePrompt = Prompt.DISTANCE_1500.getId();
                }
            }
            // checking only for miles
            else if (distingUnit == SpokenGuidance$SpokenInstructionData$DistanceUnit.MILES) {
                // For example, 0.3 miles gives QUARTER_MILE, 0.7 gives HALF_FILE, and 1 mile or
                // more gives NONE.
                if (dist < quarterMileDistance) {
                    distancePrompt = Prompt.QUARTER_MILE.getId();
                }
                else if (dist < halfMileDistance) {
                    distancePrompt = Prompt.HALF_FILE.getId();
                }
            }
        }
        else {
            // Other voice versions have distance clips only for meters and yards. Feet and miles
            // give NONE here and are left to getAlternativeDistanceAndUnits.
            if (distingUnit == SpokenGuidance$SpokenInstructionData$DistanceUnit.METERS || distingUnit == SpokenGuidance$SpokenInstructionData$DistanceUnit.YARDS) {
                distancePrompt = getMetricDistancePrompt(dist);
            }
        }
    
        if (distancePrompt == Prompt.NONE.getId() && Log.infoEnabled) {
            new StringBuilder("No suitable distance chunk available. Dist requested: ").append(dist).append(" Units: ")
                    .append(distingUnit);
        }
    
        return distancePrompt;
    }

    /**
     * In metric angle recorded clips step is 100 meters.
     * 
     * @param dist current distance value
     * @return prompt ID
     */
    private static int getMetricDistancePrompt(float dist) {
        int distancePrompt = Prompt.NONE.getId();
        // Each band includes its upper bound. The 80 clip covers above 65 up to 90, and
        // DISTANCE_800 covers above 750 up to 1000, so 900 gives DISTANCE_800. Anything above 1000
        // gives NONE.
        if (dist <= 550) {
            if (dist <= 65) {
                distancePrompt = Prompt.DISTANCE_50.getId();
            }
            else if (dist <= 90) {
                distancePrompt = Prompt.DISTANCE_80.getId();
            }
            else if (dist <= 150) {
                distancePrompt = Prompt.DISTANCE_100.getId();
            }
            else if (dist <= 250) {
                distancePrompt = Prompt.DISTANCE_200.getId();
            }
            else if (dist <= 350) {
                distancePrompt = Prompt.DISTANCE_300.getId();
            }
            else if (dist <= 450) {
                distancePrompt = Prompt.DISTANCE_400.getId();
            }
            else {
                distancePrompt = Prompt.DISTANCE_500.getId();
            }
        }
        else if (dist <= 650) {
            distancePrompt = Prompt.DISTANCE_600.getId();
        }
        else if (dist <= 750) {
            distancePrompt = Prompt.DISTANCE_700.getId();
        }
        else if (dist <= 1000) {
            distancePrompt = Prompt.DISTANCE_800.getId();
        }

        return distancePrompt;
    }

    /**
     * getter
     * 
     * @param unit current unit
     * @param version dataset version required
     * @return prompt ID
     */
    public static int getDistanceUnitPrompt(SpokenGuidance$SpokenInstructionData$DistanceUnit unit, Voice$VoiceVersion version) {
        if (unit == null || version == null) {
            return Prompt.NONE.getId();
        }
        // MILES has no unit case and falls to the default, so mile distances get NONE as their
        // unit.
        switch (unit) {
            case YARDS:
                return Prompt.YARDS.getId();
            case METERS:
                return Prompt.METER.getId();
            case FEET:
                // Feet have a unit clip only in the extended voice.
                return version == Voice$VoiceVersion.RECORDED_V1_5_EXTENDED ? Prompt.FEET.getId() : Prompt.NONE.getId();
            default:
                return Prompt.NONE.getId();
        }
    }

    /**
     * getter
     * 
     * @param dist current distance
     * @param unit current unit
     * @param prompts prompt ID
     * @param version dataset version required
     */
    public static void getAlternativeDistanceAndUnits(float dist, SpokenGuidance$SpokenInstructionData$DistanceUnit unit,
            PromptsHelper$DistanceAndUnitPrompts prompts, Voice$VoiceVersion version) {
        // An early return leaves the holder untouched, so a freshly built holder keeps NONE in
        // both fields.
        if (dist <= minDistance ||unit == null || prompts == null) {
            return;
        }
        prompts.distancePrompt = Prompt.NONE.getId();
        prompts.unitPrompt = Prompt.NONE.getId();

        // Only miles have alternatives: under 0.4 miles becomes 400 yards, and under 1 mile
        // becomes 800 yards. Every other unit, and 1 mile or more, leaves both fields at NONE.
        switch (unit) {
            case MILES:
                if (dist < quarterMileDistance) {
                    prompts.distancePrompt = Prompt.DISTANCE_400.getId();
                    prompts.unitPrompt = Prompt.YARDS.getId();
                    if (Log.verboseEnabled) {
                    }
                }
                else if (dist < halfMileDistance) {
                    prompts.distancePrompt = Prompt.DISTANCE_800.getId();
                    prompts.unitPrompt = Prompt.YARDS.getId();
                }
                break;
            default:
                break;
        }
        if (Log.verboseEnabled && prompts.distancePrompt.intValue() == Prompt.NONE.getId()) {
            new StringBuilder("No alternatives found for ").append(dist).append(" ").append(unit);
        }
    }

    /**
     * Get prompt for Nth exit (i.e: "first exit", "second exit", etc)
     * 
     * @param data info
     * @return prompt ID
     */
    public static int getNthExitPrompt(final SpokenGuidance$SpokenInstructionData data) {
        // The assert runs only when assertions are enabled; otherwise a null data fails with a
        // NullPointerException on the next line.
        assert data != null;
        final int exitNumber = data.getRoundaboutExitNumber();
        // Exits 1 to 6 have recorded clips. Any other number, including 0 or a negative one,
        // reaches the default, which fails the assertion when assertions are enabled and otherwise
        // returns NONE.
        switch (exitNumber) {
            case 1:
                return Prompt.FIRST_EXIT.getId();
            case 2:
                return Prompt.SECOND_EXIT.getId();
            case 3:
                return Prompt.THIRD_EXIT.getId();
            case 4:
                return Prompt.FOURTH_EXIT.getId();
            case 5:
                return Prompt.FIFTH_EXIT.getId();
            case 6:
                return Prompt.SIXTH_EXIT.getId();
            default:
                assert false;
                if (Log.errorEnabled) {
                    new StringBuilder("Invalid Nth exit value: ").append(Integer.toString(exitNumber));
                }
        }
        return Prompt.NONE.getId();
    }
}
