package com.obsatro.navui.mobilesystemport.util;

import android.content.Context;

/**
 * Utility to provide unique device information
 */
public class DeviceInformation {
    /**
     * Used only to open the private preferences file.
     */
    private final Context context;

    /**
     * Creates a device information provider using the provided context
     * @param context The context used to access the shared preferences
     */
    public DeviceInformation(final Context context) {
        this.context = context;
    }

    /**
     * @return The stored route cache token, or null if there is none
     */
    public String getMachineUniqueId() {
        // The value is read from a fixed key in a fixed preferences file. It is null until
        // something stores a token there.
        return context.getSharedPreferences("com.obsatro.gplay.navapp.cache", Context.MODE_PRIVATE).getString("LcmsRouteCacheToken", null);
    }
}
