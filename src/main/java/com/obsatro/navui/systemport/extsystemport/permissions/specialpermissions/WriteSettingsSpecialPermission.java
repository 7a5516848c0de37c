/*
 * Describes the write-settings special permission for Android M+: its manifest permission name,
 * the settings screen action where the user can grant it, and a check via
 * Settings.System.canWrite.
 */
package com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Return information about the WRITE_SETTINGS special permission.
 */
@TargetApi(Build.VERSION_CODES.M)
public class WriteSettingsSpecialPermission implements SpecialPermission {

    @Override
    public String getPermission() {
        return Manifest.permission.WRITE_SETTINGS;
    }

    @Override
    public String getIntentAction() {
        return Settings.ACTION_MANAGE_WRITE_SETTINGS;
    }

    @Override
    public boolean isGranted(Context context) {
        // Checked afresh on each call; nothing is cached here.
        return Settings.System.canWrite(context);
    }
}
