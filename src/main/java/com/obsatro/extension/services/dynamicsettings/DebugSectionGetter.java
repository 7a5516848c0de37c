package com.obsatro.extension.services.dynamicsettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsatro.extension.services.R;

import java.io.File;

/**
 * This class is responsible for producing the debug section of the dynamic settings.
 */
public class DebugSectionGetter {

    private DebugSectionGetter() {

    }

    /**
     * Get the debug section of the settings file.
     * If connector TCP dumps are disabled, the empty string gets inserted.
     *
     * @param context The Android context.
     * @return The debug section of the settings file.
     */
    public static String get(final Context context) {
        String debugSection = "";

        // MODE_MULTI_PROCESS makes preference values written by another process visible here.
        final SharedPreferences prefs = context.getSharedPreferences("com.obsatro.navui.settings",
                Context.MODE_MULTI_PROCESS);
        // The debug section is filled only when this preference is true. Otherwise, or when the
        // preference is absent, the empty string is returned.
        if (prefs.getBoolean("com.obsatro.mobile.setting.MOBILE_CONNECTOR_TCP_DUMPS_ENABLED", false)) {
            final File dir = new File("/mnt/sdcard/ttndata/files/ServiceConnectors");
            // The directory is created only if it is missing, before the section is returned.
            if (!dir.exists()) {
                dir.mkdir();
            }
            debugSection = context.getString(R.string.stringResourceId);
        }

        return debugSection;
    }

    /**
     * Get the moustache tag for debug section.
     *
     * @return name of the debug tag
     */
    public static String getTag() {
        return "debugSettings";
    }
}
