package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.currentposition.SigAdasStubLocation;

import java.util.List;

/**
 * Handles updates about freeway exit locations.
 */
public interface DrivingContextInfoInternals$DrivingContextFreewayExitListener {

    /**
     * Handle updated freeway exit locations.
     *
     * @param adasStubLocations Freeway exit locations.
     */
    public void setFreewayExitLocations(List<SigAdasStubLocation> adasStubLocations);
}
