/*
 * Receives the current location state as separate values: position type, accuracy, primary and
 * secondary range, and whether navigation is possible.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.LocationBase;

/**
 * Interface for location state information.
 */
public interface DrivingContextInfoInternals$CurrentLocationState {

    public void setLocation(LocationBase.PositionType positionType, LocationBase.Accuracy accuracy, int primaryRange, int secondaryRange, LocationBase.AbleToNavigate ableToNavigate);
}
