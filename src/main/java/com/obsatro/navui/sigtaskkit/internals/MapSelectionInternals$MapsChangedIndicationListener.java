package com.obsatro.navui.sigtaskkit.internals;

/**
 * Listener which provides map indications.
 */
public interface MapSelectionInternals$MapsChangedIndicationListener {
    /**
     * Carries no data, so the current maps have to be requested separately.
     */
    void onMapsChanged();
}
