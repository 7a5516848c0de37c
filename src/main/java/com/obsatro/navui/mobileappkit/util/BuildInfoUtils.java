package com.obsatro.navui.mobileappkit.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Information about the installed build of the app.
 */
public final class BuildInfoUtils {

    private BuildInfoUtils() {
    }

    /**
     * The version name of the installed app, or an empty string when the package manager does
     * not know it.
     */
    public static String getAppVersion(final Context context) {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName != null ? packageInfo.versionName : "";
        } catch (final PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
