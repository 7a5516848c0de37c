/*
 * Creates a UnitHelper for each of three distance settings and compares the unit names it formats
 * for velocity, length and volume.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The units shown for each distance setting come through JScience's units. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitHelperTest {

    @Test
    public void eachSettingGetsItsOwnUnits() {
        // The first constructor argument is null here, and these calls still work with it.
        final UnitHelper metric = new UnitHelper(null, DistanceSpeedUnits.KILOMETERS);
        final UnitHelper us = new UnitHelper(null, DistanceSpeedUnits.MILES_FEET);
        final UnitHelper uk = new UnitHelper(null, DistanceSpeedUnits.MILES_YARD);

        assertEquals("km/h", metric.formatUnitName(metric.getVelocityUnit()));
        assertEquals("mph", us.formatUnitName(us.getVelocityUnit()));
        // The metric length unit is millimetres, not kilometres.
        assertEquals("mm", metric.formatUnitName(metric.getLengthUnit()));
        // For MILES_YARD the length unit is inches.
        assertEquals("in", uk.formatUnitName(uk.getLengthUnit()));
        assertEquals("L", metric.formatUnitName(metric.getVolumeUnit()));
        // With MILES_YARD, volume is in UK gallons. There is no volume check for MILES_FEET.
        assertEquals("gallon_uk", uk.formatUnitName(uk.getVolumeUnit()));
    }
}
