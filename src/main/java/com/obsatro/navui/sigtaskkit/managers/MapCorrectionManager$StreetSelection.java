package com.obsatro.navui.sigtaskkit.managers;

import java.util.List;

public interface MapCorrectionManager$StreetSelection extends SelectionDetails {
	public String getStreetName();
	public List<MapCorrectionManager$ControlPoint> getControlPoints();
}
