/*
 * Holds two Wgs84Coordinate corners, top-left and bottom-right, exactly as given to the
 * constructor. The references never change. Neither null nor the relative position of the corners
 * is checked.
 */
package com.obsatro.navui.util;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class MapRectangle {
    private final Wgs84Coordinate bottomRightCoordinate;

    private final Wgs84Coordinate topLeftCoordinate;

    public MapRectangle(Wgs84Coordinate topLeft, Wgs84Coordinate bottomRight) {
        topLeftCoordinate = topLeft;
        bottomRightCoordinate = bottomRight;
    }

    public Wgs84Coordinate getTopLeftCoordinate() {
        return topLeftCoordinate;
    }

    public Wgs84Coordinate getBottomRightCoordinate() {
        return bottomRightCoordinate;
    }
}
