/*
 * Answers permission queries and starts permission requests for the app. Permissions that the
 * system grants through a settings screen instead of a runtime dialog are kept in a map of special
 * permissions and are checked by their own logic; all others go through the normal runtime
 * permission check. requestPermissions builds a MobilePermissionRequest on the current activity,
 * and that request listens here for raw system results. Raw results are passed first to result
 * listeners, then to granted listeners whose permission appears as granted. Granted listeners are
 * also rechecked each time the app becomes visible again, which is how grants made in system
 * settings are noticed.
 */
package com.obsatro.navui.mobilesystemport.extsystemport.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Build;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobilesystemport.util.MarshmallowPermissionActivity;
import com.obsatro.navui.mobilesystemport.util.PermissionActivity;
import com.obsatro.navui.mobilesystemport.util.PreMarshmallowPermissionActivity;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.powersavingkit.AppVisibility$AppVisibilityListener;
import com.obsatro.navui.stocksystemport.StockActivity;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionGrantedListener;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionRequest;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionResultListener;
import com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions.SpecialPermission;
import com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions.SystemAlertWindowSpecialPermission;
import com.obsatro.navui.systemport.extsystemport.permissions.specialpermissions.WriteSettingsSpecialPermission;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A mobile implementation of the PermissionExtSystemPort.
 *
 *
 */
public class MobilePermissionExtSystemPort implements PermissionExtSystemPort {
    private final Context context;
    private final StockSystemContext systemContext;
    /**
     * Keyed by the permission string each special permission reports; empty below Marshmallow, so
     * there every permission counts as normal.
     */
    private final HashMap<String, SpecialPermission> specialPermissions = new HashMap<>();
    private final Set<PermissionResultListener> resultListeners = new HashSet<>();
    /**
     * Package-private; a non-empty set means visibilityListener should be registered with
     * AppVisibility.
     */
    final Set<PermissionGrantedListener> grantedListeners = new HashSet<>();
    private boolean observingVisibility = false;
    /**
     * Each time the app becomes visible, every granted listener whose permission is now granted is
     * notified, including on later returns when it was already granted.
     */
    private final AppVisibility$AppVisibilityListener visibilityListener = new AppVisibility$AppVisibilityListener() {
        @Override
        public void onAppVisibilityChanged(boolean visible) {
            // Acquire list of granted listeners and notify the listeners that are interested
            if (visible) {
                // Iterating a copy lets listeners remove themselves from grantedListeners while
                // being notified.
                Set<PermissionGrantedListener> listeners = new HashSet<>(grantedListeners);
                for (PermissionGrantedListener listener : listeners) {
                    if (isGranted(listener.getPermission())) {
                        listener.onPermissionGranted();
                    }
                }
            }
        }
    };
    private AppContext appContext;

    /**
     * Construct a MobilePermissionExtSystemPort.
     *
     * @param context the Android Context.
     * @param systemContext the Stock StockSystemContext.
     */
    public MobilePermissionExtSystemPort(Context context, StockSystemContext systemContext) {
        this.context = context;
        this.systemContext = systemContext;

        // The special-permission settings flows are only registered on Marshmallow and newer.
        if (isMarshmallowOrHigher()) {
            registerSpecialPermission(new SystemAlertWindowSpecialPermission());
            registerSpecialPermission(new WriteSettingsSpecialPermission());
        }
    }

    private void registerSpecialPermission(SpecialPermission permission) {
        specialPermissions.put(permission.getPermission(), permission);
    }

    @Override
    public void release() {
        stopObservingVisibility();
    }

    @Override
    public void addPermissionResultListener(PermissionResultListener listener) {
        resultListeners.add(listener);
    }

    @Override
    public void removePermissionResultListener(PermissionResultListener listener) {
        resultListeners.remove(listener);
    }

    @Override
    public void addPermissionGrantedListener(PermissionGrantedListener listener) {
        grantedListeners.add(listener);
        // The visibility listener is registered only once, on the first granted listener; this
        // throws IllegalStateException if no AppKit is reachable through the current activity.
        if (!observingVisibility) {
            getAppVisibility().addAppVisibilityListener(visibilityListener);
            observingVisibility = true;
        }
    }

    @Override
    public void removePermissionGrantedListener(PermissionGrantedListener listener) {
        grantedListeners.remove(listener);
        // Visibility observation stops once the last granted listener is removed; removing an
        // unknown listener from an empty set also reaches this.
        if (grantedListeners.isEmpty()) {
            stopObservingVisibility();
        }
    }

    @Override
    public PermissionRequest requestPermissions(String[] permissions,
                                                String[] permissionsForUserRationale,
                                                PermissionResultListener callback) {
        // Requests must start on the main thread, since they launch activities and system dialogs.
        ThreadRequirementsVerificationUtil.verifyRunningOnMainThread();

        AppContext appContext = getAppContext();
        if (appContext == null) {
            throw new IllegalStateException("Cannot request permissions when AppKit isn't available");
        }

        // A fresh wrapper is built on each call around whichever activity is current, picking the
        // Marshmallow or pre-Marshmallow variant.
        PermissionActivity permissionActivity = createPermissionActivity();
        if (permissionActivity == null) {
            throw new IllegalStateException("Cannot request permissions when activity isn't available");
        }

        MobilePermissionRequest request = new MobilePermissionRequest(appContext,
                permissionActivity, this, permissions, permissionsForUserRationale, callback);
        request.startRequest();

        return request;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Notify specific interested result listeners
        Set<PermissionResultListener> resultListeners = new HashSet<>(this.resultListeners);
        // Result listeners get the raw arrays unchanged, including the request code, so each can
        // match its own code.
        for (PermissionResultListener listener : resultListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Notify more generic interested granted listeners
        Set<PermissionGrantedListener> grantedListeners = new HashSet<>(this.grantedListeners);
        // Each granted listener is notified at most once per result: the break stops at the first
        // granted entry matching its permission. This expects grantResults to be at least as long
        // as permissions.
        for (PermissionGrantedListener listener : grantedListeners) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                            && listener.getPermission().equals(permissions[i])) {
                        listener.onPermissionGranted();
                        break;
                    }
                }
            }
    }

    @Override
    public boolean isGranted(String permission) {
        // Special permissions use their own grant check; all others use the standard runtime check
        // on this context.
        SpecialPermission specialPermission = getSpecialPermission(permission);
        return (specialPermission != null) ? specialPermission.isGranted(context) :
            (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public boolean shouldShowRationale(String permission) {
        PermissionActivity permissionActivity = createPermissionActivity();
        if (permissionActivity == null) {
            throw new IllegalStateException("Cannot check rationale when activity isn't available");
        }
        return permissionActivity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public boolean shouldShowRationale(String[] permissions) {

        // Starts at true, so an empty array or one holding only special permissions reports that a
        // rationale should be shown.
        boolean rationaleShouldBeShown = true;

        for (String permission : permissions) {
            // Special permissions are skipped because no rationale check applies to them; the
            // first normal permission that needs no rationale makes the result false.
            if (getSpecialPermission(permission) == null) {
                if (!shouldShowRationale(permission)) {
                    rationaleShouldBeShown = false;
                    break;
                }
            }
        }

        return rationaleShouldBeShown;
    }

    @Override
    public CharSequence getGroupLabel(String permission) {
        // Falls back to the raw permission string when the package manager does not know the
        // permission or its group.
        CharSequence label = permission;
        try {
            PackageManager pm = context.getPackageManager();
            PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
            // A special permission is labelled by itself; a normal one by the group it belongs to,
            // so several permissions can share one label.
            if (getSpecialPermission(permission) != null) {
                label = permissionInfo.loadLabel(pm);
            } else {
                PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(permissionInfo.group, 0);
                label = groupInfo.loadLabel(pm);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return label;
    }

    @Override
    public boolean isUsingNewPermissionModel() {
        return isMarshmallowOrHigher();
    }

    /**
     * API 23 (M) is the level where runtime permissions and the special settings screens exist.
     */
    private static boolean isMarshmallowOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private PermissionActivity createPermissionActivity() {
        StockActivity activityContext = systemContext.getActivityContext();
        if (activityContext == null) {
            return null;
        }
        return isMarshmallowOrHigher() ? new MarshmallowPermissionActivity(activityContext) :
            new PreMarshmallowPermissionActivity(activityContext);
    }

    /**
     * Caches the first AppKit found through the current activity; while no activity is available
     * it returns null and retries on the next call.
     */
    private AppContext getAppContext() {
        if (appContext == null) {
            StockActivity activityContext = systemContext.getActivityContext();
            if (activityContext == null) {
                return null;
            }
            appContext = activityContext.getAppKit();
        }
        return appContext;
    }

    /**
     * The flag keeps removal to one call and makes release safe to call repeatedly.
     */
    private void stopObservingVisibility() {
        if (observingVisibility) {
            getAppVisibility().removeAppVisibilityListener(visibilityListener);
            observingVisibility = false;
        }
    }

    private AppVisibility getAppVisibility() {
        // The AppKit context is expected to implement AppVisibility; a null context is turned into
        // an IllegalStateException.
        AppVisibility visibility = (AppVisibility)getAppContext();
        if (visibility == null) {
            throw new IllegalStateException("Cannot access AppVisibility when AppKit isn't available");
        }
        return visibility;
    }

    @Override
    public SpecialPermission getSpecialPermission(String permission) {
        return specialPermissions.get(permission);
    }

}
