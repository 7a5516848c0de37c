package com.obsatro.navui.systemport.extsystemport.permissions;

/**
 * The interface that has to be implemented to receive a result for the requestPermissions method.
 */
public interface PermissionResultListener {
    /**
     * Forward of onRequestPermissionsResult.
     *
     * @param requestCode Identifies the request (Provided by the implementation, used to identify which listener).
     * @param permissions The received permissions.
     * @param grantResults The grants for the resp. permissions.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
