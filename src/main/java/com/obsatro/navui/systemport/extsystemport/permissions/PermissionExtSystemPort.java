package com.obsatro.navui.systemport.extsystemport.permissions;

import com.obsatro.navui.systemport.extsystemport.ExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions.SpecialPermission;

/**
 * Provides methods to verify and request certain permissions.
 */
public interface PermissionExtSystemPort extends ExtSystemPort {
    /**
     * Check if you have the permission.
     *
     * @param permission The permission, on mobile: one of the android.Manifest.permission constants or your own app specific permission.
     * @return true if you have the permission, false otherwise.
     */
    boolean isGranted(String permission);

    /**
     * Request the permissions.
     *
     * @param permissions The permissions.
     * @param rationales The corresponding rationales.
     * @param permissionResultListener The callback when there is a result available.
     * @return The permissionRequest, or null if no requests had to happen.
     */
    PermissionRequest requestPermissions(String[] permissions, String[] rationales, PermissionResultListener permissionResultListener);

    /**
     * Add a permissonResultListener to the permissionExtSystemPort.
     *
     * @param permissionResultListener The PermissionResultListener
     */
    void addPermissionResultListener(PermissionResultListener permissionResultListener);

    /**
     * Remove a permissionResultListener from the permissionExtSystemPort.
     *
     * @param permissionResultListener The PermissionResultListener
     */
    void removePermissionResultListener(PermissionResultListener permissionResultListener);

    /**
     * Forward of onRequestPermissionsResult.
     *
     * @param requestCode Identifies the request the result belongs to.
     * @param permissions The permissions
     * @param grantResults The results for the resp. permissions
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Checks if one permission requires a rationale (Only for Android M+).
     *
     * @param permission The permission.
     * @return True if you have to show a rationale, otherwise false.
     */
    boolean shouldShowRationale(String permission);

    /**
     * Checks if one or more permission require a rationale and returns true if you should show the (missing) rationale.
     * (Only for Android M+)
     *
     * @param permissions The permission.
     * @return True if you have to show a rationale, otherwise false.
     */
    boolean shouldShowRationale(String[] permissions);

    /**
     * Get the grouplabel for a permissionGroup (Only for Android M+).
     *
     * @param permission The permission.
     * @return Returns the permissionGroup, or null if you do not have to be aware of the grouping (so either the group is not needed,
     *         or permission model used in current case.
     */
    CharSequence getGroupLabel(String permission);

    /**
     * Adds a permissionGrantedListener.
     * @param permissionGrantedListener The permissionGrantedListener.
     */
    void addPermissionGrantedListener(PermissionGrantedListener permissionGrantedListener);

    /**
     * Removes a permissionGrantedListener.
     * @param permissionGrantedListener The permissionGrantedListener.
     */
    void removePermissionGrantedListener(PermissionGrantedListener permissionGrantedListener);

    /** Return a special permission.
     * @param permission Permission to return.
     * @return Special permission object.
     */
    SpecialPermission getSpecialPermission(String permission);

    /** Returns whether the new Marshmallow permission model should be used.
     * @return <code>true</code> if the new permission model should be used, <code>false</code> if the old permission model should be used.
     */
    boolean isUsingNewPermissionModel();
}
