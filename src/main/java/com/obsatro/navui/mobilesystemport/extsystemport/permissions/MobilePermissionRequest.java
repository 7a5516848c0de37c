/*
 * Carries out one permission request, splitting it into normal runtime permissions and special
 * permissions granted through system settings screens. Special permissions each open their
 * settings screen through startActivityForResult, and the results come back through the activity
 * result port. Normal permissions go through the system dialog, and their raw result comes back
 * through the permission port. One request code is shared by both flows, and two flags track which
 * flows are still open. Whichever flow finishes last reports to the callback once, with code -1
 * and the grant state read afresh for every permission, normal ones first. When denied permissions
 * need a rationale that the system no longer offers, the app settings screen opens instead, and
 * the report waits until the app is visible again.
 */
package com.obsatro.navui.mobilesystemport.extsystemport.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobilesystemport.util.PermissionActivity;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.powersavingkit.AppVisibility$AppVisibilityListener;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort$ActivityResultListener;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionRequest;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionResultListener;
import com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions.SpecialPermission;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The MobilePermissionRequest class that takes care of the actual call to requesting permissions.
 *
 *
 */
public class MobilePermissionRequest implements PermissionRequest {
    final AppContext appContext;
    final PermissionActivity activity;
    final PermissionExtSystemPort permissionPort;
    final ActivityResultExtSystemPort activityResultPort;
    final PermissionResultListener callback;
    /**
     * Records whether a rationale applied before the dialog was shown; it is compared with the
     * state after denial to decide whether to send the user to settings.
     */
    boolean rationaleShown;
    boolean requestingPermissions;
    /**
     * While either this flag or requestingPermissions is true, no flow reports to the callback.
     */
    boolean requestingSpecialPermissions;
    /**
     * Number of special-permission activity results still expected.
     */
    int pendingSpecialResults;
    /**
     * Either null, when none was given, or the caller's rationale permissions limited to normal
     * ones; null and empty are both handled by shouldShowRationaleFor.
     */
    final String[] rationalePermissions;
    /**
     * Used both for the runtime dialog and for every special settings activity, so every listener
     * here matches results on this one value.
     */
    final int requestCode;
    final String[] normalPermissions;
    final SpecialPermission[] specialPermissions;
    /**
     * Handles the raw system result for the normal permissions and then either opens app settings
     * or reports to the callback.
     */
    final PermissionResultListener resultListener = new PermissionResultListener() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Check if we should re-ask for this permission
            if (requestCode == MobilePermissionRequest.this.requestCode) {
                // Detaches on the first matching result, so this listener handles at most one
                // result.
                permissionPort.removePermissionResultListener(resultListener);
                List<String> deniedPermissionsNeedingRationale = new ArrayList<>();
                // Collects denied permissions that the caller marked as needing a rationale; with
                // no rationale permissions the list stays empty and the request goes straight to
                // reporting.
                if (MobilePermissionRequest.this.rationalePermissions != null) {
                    List<String> rationalePermissionsList = Arrays.asList(MobilePermissionRequest.this.rationalePermissions);
                    for (int i = 0; i < permissions.length; i++) {
                        if ((grantResults[i] != PackageManager.PERMISSION_GRANTED)
                                && rationalePermissionsList.contains(permissions[i])) {
                            deniedPermissionsNeedingRationale.add(permissions[i]);
                        }
                    }
                }
                // Sized to the list so an empty result is a zero-length array, which the length
                // check below treats as nothing to explain.
                String[] permissionsNeedingRationale = deniedPermissionsNeedingRationale.toArray(
                        new String[deniedPermissionsNeedingRationale.size()]);
                // Settings opens only when some marked permission was denied, no rationale applied
                // before the dialog, and none applies now. For example, if CAMERA is marked, was
                // denied and no rationale applies either before or after, the user goes to
                // settings; had a rationale applied beforehand, the request reports instead.
                if (permissionsNeedingRationale.length != 0 && !rationaleShown && !shouldShowRationaleFor(permissionsNeedingRationale)) {
                    // No userfriendly criteria to display the rationale, we better ask for these permissions again
                    // and again and again, in order to obtain them. Well.. not really, we open the system's
                    // Settings dialog for granting the permission manually.

                    // If we have a callback, start listening to app visibility because once the user re-enters
                    // the app we at least return to report we couldn't get this permission, in case it isn't
                    // granted. The use of this bit depends on the calling application but at least we won't
                    // be in the user's way
                    if (callback != null) {
                        // requestingPermissions stays true on this path, so the callback waits for
                        // the visibility listener even if the special flow has finished.
                        AppVisibility appVisibility = (AppVisibility)appContext;
                        appVisibility.addAppVisibilityListener(visibilityListener);
                    }

                    // Open the app's details screen in the system settings so the user can grant the permission manually
                    Intent goToSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI makes the settings app open the details page of this app.
                    goToSettingsIntent.setData(Uri.fromParts("package", activity.getActivity().getPackageName(), null));
                    goToSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed to start new activity from another app
                    goToSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); // keep the settings screen out of the recent apps
                    activity.getActivity().startActivity(goToSettingsIntent);

                } else {
                    // Note that the order of permissions and grant results might differ, hence we can't just pass to the callback what
                    // we received from the Android system.
                    MobilePermissionRequest.this.requestingPermissions = false;
                    // The normal flow is done; the callback fires here only if the special flow
                    // has also finished, otherwise the activity result listener reports later.
                    if (callback != null && !requestingPermissions && !requestingSpecialPermissions) {
                        // Grant state is read again instead of reusing the system arrays, so the
                        // report covers every requested permission in a fixed order: normal ones,
                        // then special ones.
                        String[] allPermissions = new String[normalPermissions.length + specialPermissions.length];
                        int[] allGrantResults = new int[allPermissions.length];
                        int count = 0;
                        for (String permission : MobilePermissionRequest.this.normalPermissions) {
                            allPermissions[count] = permission;
                            allGrantResults[count] = permissionPort.isGranted(permission) ?
                                    PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                            ++count;
                        }
                        for (SpecialPermission specialPermission : specialPermissions) {
                            allPermissions[count] = specialPermission.getPermission();
                            allGrantResults[count] = specialPermission.isGranted(appContext.getSystemPort().getApplicationContext()) ?
                                    PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                            ++count;
                        }
                        // -1 marks a combined report rather than a raw system result carrying this
                        // request's code.
                        callback.onRequestPermissionsResult(-1,
                                allPermissions, allGrantResults);
                    }
                }
            }
        }
    };

    /**
     * Registered only on the settings path; the first return to the foreground closes the normal
     * flow and reports if the special flow is finished.
     */
    final AppVisibility$AppVisibilityListener visibilityListener = new AppVisibility$AppVisibilityListener() {
        @Override
        public void onAppVisibilityChanged(boolean visible) {
            if (visible) {
                // We probably left the app, were sent to the settings screen, made granted them and got
                // back to the app. We stop observing the visibility state and report back to the caller
                requestingPermissions = false;
                // Removing the listener inside its own callback depends on AppVisibility
                // tolerating this during dispatch; the one-shot behaviour depends on it being
                // gone.
                AppVisibility appVisibility = (AppVisibility)appContext;
                appVisibility.removeAppVisibilityListener(visibilityListener);
                if (callback != null && !requestingPermissions && !requestingSpecialPermissions) {
                    String[] allPermissions = new String[normalPermissions.length + specialPermissions.length];
                    int[] allGrantResults = new int[allPermissions.length];
                    int count = 0;
                    for (String permission : MobilePermissionRequest.this.normalPermissions) {
                        allPermissions[count] = permission;
                        allGrantResults[count] = permissionPort.isGranted(permission) ?
                                PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                        ++count;
                    }
                    for (SpecialPermission specialPermission : specialPermissions) {
                        allPermissions[count] = specialPermission.getPermission();
                        allGrantResults[count] = specialPermission.isGranted(appContext.getSystemPort().getApplicationContext()) ?
                                PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                        ++count;
                    }
                    callback.onRequestPermissionsResult(-1, allPermissions, allGrantResults);
                }
            }
        }
    };

    /**
     * Counts the settings activity results for the special permissions; only the last one closes
     * the special flow.
     */
    final ActivityResultExtSystemPort$ActivityResultListener activityResultListener = new ActivityResultExtSystemPort$ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == MobilePermissionRequest.this.requestCode) {
                // The last outstanding activity result with this code ends the special flow,
                // whatever resultCode says. Grant state is read afresh below.
                if (--pendingSpecialResults > 0) {
                    return;
                }
                // With one normal and two special permissions, the normal result reports nothing
                // because this flag is still true; the first activity result only brings the count
                // down to 1, and the second clears the flag and reports three entries.
                requestingSpecialPermissions = false;
                activityResultPort.removeActivityResultListener(activityResultListener);
                if (callback != null && !requestingPermissions && !requestingSpecialPermissions) {
                    String[] allPermissions = new String[normalPermissions.length + specialPermissions.length];
                    int[] allGrantResults = new int[allPermissions.length];
                    int count = 0;
                    for (String permission : MobilePermissionRequest.this.normalPermissions) {
                        allPermissions[count] = permission;
                        allGrantResults[count] = permissionPort.isGranted(permission) ?
                                PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                        ++count;
                    }
                    for (SpecialPermission specialPermission : specialPermissions) {
                        allPermissions[count] = specialPermission.getPermission();
                        allGrantResults[count] = specialPermission.isGranted(appContext.getSystemPort().getApplicationContext()) ?
                                PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                        ++count;
                    }
                    callback.onRequestPermissionsResult(-1,
                            allPermissions, allGrantResults);
                }
            }
        }
    };

    @SuppressWarnings("JavaDoc")
    /* package */ MobilePermissionRequest(AppContext appContext,
                                           PermissionActivity activity,
                                           PermissionExtSystemPort permissionExtSystemPort,
                                           String[] permissions,
                                           String[] rationalePermissions,
                                           PermissionResultListener callback) {
        this.appContext = appContext;
        this.activity = activity;
        permissionPort = permissionExtSystemPort;
        // The system port must be an ExtSystemPortProvider that provides an
        // ActivityResultExtSystemPort; the request code below depends on it.
        activityResultPort = ((ExtSystemPortProvider) this.appContext.getSystemPort()).getExtSystemPort(ActivityResultExtSystemPort.class);
        this.callback = callback;

        // Taken from the shared counter, so requests made at the same time do not answer each
        // other's results.
        requestCode = activityResultPort.generateRequestCode();

        // Separate between "special" permissions and "normal" ones:
        List<String> normalPermissionsList = new ArrayList<>();
        List<SpecialPermission> specialPermissionsList = new ArrayList<>();
        // Each permission is sorted once by lookup in the port's special-permission map; input
        // order is kept within each group, and duplicates are kept as given.
        for (String permission : permissions) {
            SpecialPermission specialPermission = permissionExtSystemPort.getSpecialPermission(permission);
            if (specialPermission != null) {
                specialPermissionsList.add(specialPermission);
            } else {
                normalPermissionsList.add(permission);
            }
        }
        normalPermissions = normalPermissionsList.toArray(new String[normalPermissionsList.size()]);
        specialPermissions = specialPermissionsList.toArray(new SpecialPermission[specialPermissionsList.size()]);

        // Rationale permissions that are special or not requested are dropped; for requested {A,
        // B}, with B special, and rationale {B, A, C}, only {A} remains.
        if (rationalePermissions != null) {
            List<String> rationalePermissionsList = new ArrayList<>();
            for (String permission : rationalePermissions) {
                if (normalPermissionsList.contains(permission)) {
                    rationalePermissionsList.add(permission);
                }
            }
            this.rationalePermissions = rationalePermissionsList.toArray(new String[rationalePermissionsList.size()]);
        } else {
            this.rationalePermissions = null;
        }
    }

    /* package */ final void startRequest() {

        // Handle special permissions.
        if (specialPermissions.length > 0) {
            requestingSpecialPermissions = true;
            // Must be set before any activity starts so that each of these launches is counted,
            // including results that come back quickly.
            pendingSpecialResults = specialPermissions.length;
            activityResultPort.addActivityResultListener(activityResultListener);
            Uri uri = Uri.parse("package:" + activity.getActivity().getPackageName());
            for (SpecialPermission specialPermission : specialPermissions) {
                // TODO We should be checking whether the permission was granted or not using onActivityResult response code
                Intent i = new Intent(specialPermission.getIntentAction(), uri);
                // Every settings screen is launched at once with the same request code, so results
                // are told apart only by how many are still pending.
                activity.getActivity().startActivityForResult(i, requestCode);
            }
        }

        // Handle regular permissions
        if (normalPermissions.length > 0) {
            // Set before the dialog is requested so that a special result arriving meanwhile does
            // not report early.
            requestingPermissions = true;
            // Must be taken before requestPermissions, since the rationale state can change once
            // the user answers the dialog.
            rationaleShown = shouldShowRationaleFor(rationalePermissions);
            permissionPort.addPermissionResultListener(resultListener);
            activity.requestPermissions(normalPermissions, requestCode);
        }
    }

    /* package */ final boolean shouldShowRationaleFor(String[] rationalePermissions) {
        // Null rationale permissions mean no rationale; an empty array returns true through the
        // port's all-match loop.
        return ((rationalePermissions != null) && permissionPort.shouldShowRationale(rationalePermissions));
    }

    @Override
    public void cancel() {
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();
        // Detaches all three listeners whether or not they were registered, so no callback reaches
        // the caller after cancel.
        permissionPort.removePermissionResultListener(resultListener);
        if (null != activityResultPort) {
            activityResultPort.removeActivityResultListener(activityResultListener);
        }
        AppVisibility appVisibility = (AppVisibility)appContext;
        appVisibility.removeAppVisibilityListener(visibilityListener);
    }
}
