package com.obsatro.navui.systemport.configuration;

import android.content.res.Configuration;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * The SystemConfigurationChangeListener interface contains the basic callback used for notifying the system configuration changes.
 */
public interface SystemConfigurationChangeListener extends Model$ModelCallback {

    /**
     * Handle configurations changes
     *
     * @param newConfig the new configuration
     */
    public void onConfigurationChange(Configuration newConfig);
}
