/*
 * Wraps an activity's runtime permission calls so that implementations for different platform
 * versions can be swapped.
 */
package com.obsatro.navui.mobilesystemport.util;

import android.app.Activity;

public interface PermissionActivity {

    Activity getActivity();

    void requestPermissions(String[] permissions, int requestCode);

    boolean shouldShowRequestPermissionRationale(String permission);
}
