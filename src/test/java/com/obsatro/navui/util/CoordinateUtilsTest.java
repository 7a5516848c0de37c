/*
 * Parses a decimal-degree coordinate string that ends with a space.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import org.junit.Test;

public class CoordinateUtilsTest {

    @Test
    public void decimalDegreesWithATrailingSpaceAreParsed() {
        final Wgs84Coordinate coordinate = CoordinateUtils.parseCoordinateString("52.5, 4.9 ");
        // The degrees are scaled by one million, so 52.5 becomes 52500000 and 4.9 becomes 4900000.
        assertEquals(52500000, coordinate.getLatitude());
        assertEquals(4900000, coordinate.getLongitude());
    }
}
