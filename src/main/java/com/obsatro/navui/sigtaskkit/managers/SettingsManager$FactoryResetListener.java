package com.obsatro.navui.sigtaskkit.managers;

/**
 * Invoked when a factory reset is requested in the settings.
 */
public interface SettingsManager$FactoryResetListener {
    /**
     * Called when factory reset is requested.
     */
    void onFactoryReset();
}
