package com.obsatro.navui.sigtaskkit.managers;

/**
 * Listener for changes in the available vehicle types.
 */
public interface SettingsManager$AvailableVehicleTypesChangedListener {
    /**
     * Called when the available vehicle types change in the settings.
     */
    void onAvailableVehicleTypesChanged();
}
