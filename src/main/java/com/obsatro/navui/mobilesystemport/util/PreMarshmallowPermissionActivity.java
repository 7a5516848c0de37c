/*
 * Fills the permission interface for platforms without runtime permissions: it only exposes the
 * wrapped activity and asks for nothing.
 */
package com.obsatro.navui.mobilesystemport.util;

import android.app.Activity;

public class PreMarshmallowPermissionActivity implements PermissionActivity {

    private final Activity activity;

    public PreMarshmallowPermissionActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * Nothing is requested here, so no permission result follows from this call.
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        // Do nothing
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }
}
