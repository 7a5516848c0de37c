package com.obsatro.navui.systemport.extsystemport.permissions;

import com.obsatro.navui.core.Model$ModelCallback;

/**
 * A listener for when a specific permission is granted.
 */
public interface PermissionGrantedListener extends Model$ModelCallback {
    /**
     * Get the permission this listener listens to.
     *
     * @return The permission this listener listens to.
     */
    String getPermission();

    /**
     * The permission has been granted.
     */
    void onPermissionGranted();
}
