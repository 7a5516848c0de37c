package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemSettings;

/**
 * Utility class used to check if 'WhatsnewFlow' is applicable based on configuration.
 * 
 */
public class WhatsNewApplicabilityChecker {

    private final Context applicationContext;
    private final SystemSettings settings;

    public WhatsNewApplicabilityChecker(final AppContext appContext) {
        applicationContext = appContext.getSystemPort().getApplicationContext();
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /**
     * Checks whether the current release is applicable
     * 
     * @return true if the current release has "What's new" and it wasn't yet completed, otherwise
     *         false.
     */
    public boolean isApplicable() {
        final boolean isEnabled = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_WHATS_NEW_ENABLED", false);
        // A missing stored version counts as 0. With config version 3, stored 2 is not completed
        // and stored 3 or 4 is completed. isApplicable() is true only when the feature is enabled
        // and the version is not completed.
        final boolean isVersionCompleted = settings.getInt("com.obsatro.mobile.settings.MOBILE_WHATS_NEW_COMPLETED_VERSION", 0) >= getCurrentVersionFromConfig();
        return isEnabled && !isVersionCompleted;
    }

    /** Returns current version of the app according to the configuration. */
    public int getCurrentVersionFromConfig() {
        // The version comes from an integer resource, not from the installed package version.
        return applicationContext.getResources().getInteger(R.integer.whats_new_current_version);
    }
}
