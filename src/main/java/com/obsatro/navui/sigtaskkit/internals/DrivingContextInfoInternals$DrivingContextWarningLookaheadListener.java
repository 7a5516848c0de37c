package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;

import java.util.List;

/**
 * Handles warning lookahead listener.
 */
public interface DrivingContextInfoInternals$DrivingContextWarningLookaheadListener {

    /**
     * Handle updated warning lookahead locations.
     *
     * @param safetyLocations Current warning lookahead locations.
     */
    public void setSafetyLocations(List<SigSafetyLocation> safetyLocations);
}
