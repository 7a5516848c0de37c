/*
 * Checks that RoadShieldConversion maps each task road shield type to the view shield type of the
 * same name, and rejects a value that has no mapping.
 */
package com.obsatro.navui.sigappkit.util;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;

import org.junit.Test;

public class RoadShieldConversionTest {

    @Test
    public void mapsTaskShieldsToTheViewShieldsOfTheTable() {
        assertEquals(NavRoadInfoView$RoadShieldType.UNKNOWN, RoadShieldConversion.getRoadShieldType(Road.RoadShieldType.RS_UNKNOWN));
        assertEquals(NavRoadInfoView$RoadShieldType.AND_CG, RoadShieldConversion.getRoadShieldType(Road.RoadShieldType.RS_AND_CG));
        assertEquals(NavRoadInfoView$RoadShieldType.AUT_E, RoadShieldConversion.getRoadShieldType(Road.RoadShieldType.RS_AUT_E));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAShieldWithoutAnEntry() {
        // null has no mapping, so an IllegalArgumentException is expected.
        RoadShieldConversion.getRoadShieldType(null);
    }
}
