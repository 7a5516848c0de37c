/*
 * Describes the overlay special permission for Android M+: its manifest permission name, the
 * settings screen action where the user can grant it, and a check via Settings.canDrawOverlays.
 */
package com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Return information about the SYSTEM_ALERT_WINDOW special permission.
 */
@TargetApi(Build.VERSION_CODES.M)
public class SystemAlertWindowSpecialPermission implements SpecialPermission {

    @Override
    public String getPermission() {
        return Manifest.permission.SYSTEM_ALERT_WINDOW;
    }

    @Override
    public String getIntentAction() {
        return Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
    }

    @Override
    public boolean isGranted(Context context) {
        // Nothing is cached, so each call reflects the grant state at that moment.
        return Settings.canDrawOverlays(context);
    }
}
