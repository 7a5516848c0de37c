package com.obsatro.navui.sigtaskkit.internals;

/**
 * RestoreListener.
 * .
 */
public interface RoutePlanningInternals$RestoreListener {
    /**
     * onRestoreStart.
     */
    void onRestoreStart();

    /**
     * onRestoreComplete.
     */
    void onRestoreComplete();
}
