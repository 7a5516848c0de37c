/*
 * Selection details for a speed-limit correction: the limit value, a midpoint with heading, a list
 * of control points and the country.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import java.util.List;

public interface MapCorrectionManager$SpeedLimitSelection extends MapCorrectionManager.SelectionDetails {
    public int getSpeedLimit();
    public Wgs84CoordinateWithHeading getMidPoint();
    public List<MapCorrectionManager$ControlPoint> getControlPoints ();
    public CountryId getCountry();
}
