package com.obsatro.navui.systemport.extsystemport.permissions;

/**
 * Provides methods to cancel a permission request.
 */
public interface PermissionRequest {
    /**
     * Cancels the possibly pending permission request.
     */
    void cancel();
}
