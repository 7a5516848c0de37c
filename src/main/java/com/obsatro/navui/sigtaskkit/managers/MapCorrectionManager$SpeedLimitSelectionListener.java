/*
 * Callback that delivers a chosen speed-limit selection together with a bounding box and a
 * separate WGS84 coordinate.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;

public interface MapCorrectionManager$SpeedLimitSelectionListener {
	public void onSpeedLimitSelection(MapCorrectionManager$SpeedLimitSelection speedLimit, BoundingBox box, Wgs84Coordinate point);
}
