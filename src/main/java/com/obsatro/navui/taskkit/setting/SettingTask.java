package com.obsatro.navui.taskkit.setting;

import com.obsatro.navui.taskkit.Task;

/**
 * The SettingTask handles the reset to factory default settings.
 */
public interface SettingTask extends Task {

    /**
     * Listener for reset to factory default settings
     * 
     */
    interface ResetListener {
        /**
         * Notifies that all reset to factory default settings are done.
         */
        void onFactoryResetDone();
    }

    /**
     * Resets all settings to the default factory settings.
     */
    void resetToFactoryDefault();

    /**
     * Adds a listener to monitor whether settings have been reset
     * 
     * @param listener
     */
    void addFactoryResetListener(ResetListener listener);

    /**
     * Removes a listener from listening to the reset of settings
     * 
     * @param listener
     */
    void removeFactoryResetListener(ResetListener listener);
}
