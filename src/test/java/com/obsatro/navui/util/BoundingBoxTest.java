/*
 * Checks that BoundingBox returns its top-left and bottom-right corners from the coordinates given
 * to its constructor.
 */
package com.obsatro.navui.util;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;

import org.junit.Test;

public class BoundingBoxTest {

    @Test
    public void theTopLeftCornerIsNorthWestAndTheBottomRightSouthEast() {
        // south-west (44.7, 20.3), north-east (44.9, 20.6)
        final BoundingBox box = new BoundingBox(44700000, 20300000, 44900000, 20600000);
        // The top-left corner pairs the north latitude with the west longitude.
        assertEquals(new Wgs84CoordinateImpl(44900000, 20300000), box.getTopLeft());
        assertEquals(new Wgs84CoordinateImpl(44700000, 20600000), box.getBottomRight());
    }
}
