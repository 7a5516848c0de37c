/*
 * Forwards permission requests and rationale checks straight to the wrapped activity, using the
 * runtime permission calls of API level 23.
 */
package com.obsatro.navui.mobilesystemport.util;

import android.annotation.TargetApi;
import android.app.Activity;

/**
 * The annotation only quiets API-level lint checks, so callers must choose this class only on API
 * 23 or newer.
 */
@TargetApi(23)
public class MarshmallowPermissionActivity implements PermissionActivity {
    private final Activity activity;

    public MarshmallowPermissionActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
