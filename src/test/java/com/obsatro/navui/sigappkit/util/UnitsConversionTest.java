/*
 * Checks speed limit rounding and speeding stages in UnitsConversion, with speeds given in metres
 * per hour, as the numbers show.
 */
package com.obsatro.navui.sigappkit.util;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$SpeedingState;

import org.junit.Test;

/**
 * The speed bubble rules: limits shown in steps of five, and two speeding stages whose threshold
 * is 5 km/h over the limit, or 3 mph in miles.
 */
public class UnitsConversionTest {

    @Test
    public void roundsSpeedLimitsToStepsOfFive() {
        // 52000 is 52 km/h and rounds down to 50; 53000 is 53 km/h and rounds up to 55; 48270 is
        // just under 30 mph and rounds to 30.
        assertEquals(50, UnitsConversion.getSpeedLimit(52000, Units.KILOMETERS_METERS));
        assertEquals(55, UnitsConversion.getSpeedLimit(53000, Units.KILOMETERS_METERS));
        assertEquals(30, UnitsConversion.getSpeedLimit(48270, Units.MILES_YARDS));
    }

    @Test
    public void speedingStagesInKilometres() {
        // At a 50 km/h limit, 50 is not speeding, 54 is stage one, and 55, five over, is stage
        // two.
        assertEquals(NavSpeedBubbleView$SpeedingState.NOT_SPEEDING,
                UnitsConversion.getSpeedingState(Units.KILOMETERS_METERS, 50000, 50000));
        assertEquals(NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_ONE,
                UnitsConversion.getSpeedingState(Units.KILOMETERS_METERS, 50000, 54000));
        assertEquals(NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_TWO,
                UnitsConversion.getSpeedingState(Units.KILOMETERS_METERS, 50000, 55000));
    }

    @Test
    public void speedingStagesInMiles() {
        // The limit 48270 is 30 mph; 32 mph is stage one, and 33 mph, three over, is stage two.
        assertEquals(NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_ONE,
                UnitsConversion.getSpeedingState(Units.MILES_FEET, 48270, 32 * 1609));
        assertEquals(NavSpeedBubbleView$SpeedingState.SPEEDING_STAGE_TWO,
                UnitsConversion.getSpeedingState(Units.MILES_FEET, 48270, 33 * 1609));
    }

    @Test
    public void anUnknownLimitIsNeverSpeeding() {
        // A limit of zero means unknown, so even 90 km/h is not speeding.
        assertEquals(NavSpeedBubbleView$SpeedingState.NOT_SPEEDING,
                UnitsConversion.getSpeedingState(Units.KILOMETERS_METERS, 0, 90000));
    }
}
