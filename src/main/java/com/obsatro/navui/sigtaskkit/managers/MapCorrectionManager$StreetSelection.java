/*
 * A selection made of a street name and its list of control points.
 */
package com.obsatro.navui.sigtaskkit.managers;

import java.util.List;

public interface MapCorrectionManager$StreetSelection extends MapCorrectionManager.SelectionDetails {
	public String getStreetName();
	public List<MapCorrectionManager$ControlPoint> getControlPoints();
}
