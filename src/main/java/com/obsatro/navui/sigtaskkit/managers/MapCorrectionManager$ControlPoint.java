/*
 * Pairs a WGS84 coordinate with an integer id.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public interface MapCorrectionManager$ControlPoint {
    public Wgs84Coordinate getCoordinate();
    public int getId();
}
