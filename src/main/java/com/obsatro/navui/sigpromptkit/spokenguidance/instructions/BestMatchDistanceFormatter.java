package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

import com.obsatro.navui.promptkit.SpokenGuidance$SpokenInstructionData$DistanceUnit;

/**
 * Class that translates the real distance to a lower resolution distance typically used
 * in guidance instruction.
 */
public final class BestMatchDistanceFormatter {

    /**
     * Converts the real distance to a rounded lookup table index based on the units.
     * This lookup table is used to translate the distance value to a format found in the vocabulary
     * @param unit The units used for the given distance
     * @param distance The distance value to convert
     * @return int The lookup table index
     * @throws IllegalArgumentException Thrown when an invalid distance or unit is provided
     */
    public static int translateDistance(SpokenGuidance$SpokenInstructionData$DistanceUnit unit, float distance) {
        float resultingDistance;
        // Negative distances are rejected, as are values above this fixed upper limit.
        if (distance < 0 || distance > 3.4028236E36f) {
            throw new IllegalArgumentException("Distance cannot be negative or too high: "
                    + Float.toString(distance));
        }
        switch (unit) {
            case METERS:
            case YARDS:
                // Metres and yards are rounded in bands: below 100 to steps of 10, below 400 to
                // 50, below 600 to 100, and above that to 200. For example, 237 becomes
                // round(4.74)*50 = 250. Rounding can cross a band edge: 95 becomes 100.
                if (distance < 100.0f) {
                    resultingDistance = Math.round(distance / 10.0f) * 10;
                } else if (distance < 400.0f) {
                    resultingDistance = Math.round(distance / 50.0f) * 50;
                } else if (distance < 600.0f) {
                    resultingDistance = Math.round(distance / 100.0f) * 100;
                } else {
                    resultingDistance = Math.round(distance / 200.0f) * 200;
                }

                // The index is the rounded distance times 100, so 250 m gives 25000.
                resultingDistance *= 100.0f;
                break;

            case FEET:
                resultingDistance = Math.round(distance / 100.0f) * 100;

                resultingDistance *= 100.0f;
                break;

            case MILES:
                if (distance < 0.2f) {
                    // Miles below 0.2 go in tenths: 0.14 becomes 10, that is 0.1 mi times 100.
                    resultingDistance = Math.round(distance * 10.0f) * 10;
                } else if (distance < 0.3f) {
                    // Between 0.2 and 0.3, steps are 0.05 mi: 0.27 becomes round(5.4)*5 = 25.
                    resultingDistance = Math.round(distance * 20.0f) * 5;
                } else if (distance < 1.0f) {
                    resultingDistance = Math.round(distance * 10.0f) * 10;
                } else if (distance < 2.3f) {
                    // Between 1.0 and 2.3, steps are 0.2: 1.37 becomes round(6.85)*20 = 140.
                    resultingDistance = Math.round(distance * 5.0f) * 20;
                } else if (distance < 10.0f) {
                    resultingDistance = Math.round(distance * 2.0f) * 50;
                } else {
                    // From 10 upward the value is floored, not rounded: 10.9 becomes 1000.
                    resultingDistance = (float) (Math.floor(distance) * 100.0);
                }
                break;

            case KILOMETERS:
                if (distance < 1.0f) {
                    resultingDistance = Math.round(distance * 10.0f) * 10;
                } else if (distance < 2.3f) {
                    resultingDistance = Math.round(distance * 5.0f) * 20;
                } else if (distance < 10.0f) {
                    resultingDistance = Math.round(distance * 2.0f) * 50;
                } else {
                    resultingDistance = (float) (Math.floor(distance) * 100.0);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown distance unit");
        }

        return (int) resultingDistance;
    }
}
