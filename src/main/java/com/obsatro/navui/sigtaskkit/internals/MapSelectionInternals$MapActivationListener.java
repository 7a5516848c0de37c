package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.mapselection.MapDetails;

/**
 * Listener which provides the result of map activation.
 */
public interface MapSelectionInternals$MapActivationListener {
    /**
     * Map share errors arrive as a plain int code, with no map details.
     */
    void onActiveMap(MapDetails mapDetails);
    void onMapShareError(int error);
}
