package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.mapselection.MapDetails;

/**
 * Listener which provides additional information about map selection state information.
 */
public interface MapSelectionInternals$MapSelectionStateListener extends com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapActivationListener, com.obsatro.navui.sigtaskkit.internals.MapSelectionInternals$MapsChangedIndicationListener {
    /**
     * Extends the activation and maps-changed listeners, so one state listener receives all three
     * kinds of indication.
     */
    void onMapWithPendingPatches(MapDetails mapDetails);
}
