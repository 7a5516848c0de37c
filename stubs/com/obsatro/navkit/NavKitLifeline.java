package com.obsatro.navkit;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the lifeline service of the NavKit engine, which can't be had here. Binding it
 * keeps the engine stand-in ({@link NavKit}) running: the reflection port and the machine id of
 * the app's bind intent go to {@link AdaptationSettings}, and the engine listens on that port until
 * the last client unbinds.
 */
public class NavKitLifeline extends Service {

    /** The port NavKit listens on when bound with no intent. */
    static final int DEFAULT_PORT = 3000;

    private final IBinder binder = new NavKitLifelineRemoteBinder$Stub() {
        @Override
        public List<String> getNonGrantedDangerousPermissions() {
            return nonGrantedDangerousPermissions();
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        if (intent != null && !intent.hasExtra("reflection_port")) {
            // another client of the engine (the reflection context service's connector), bound
            // before or after the app's own bind: the engine runs at the port that bind names
            return binder;
        }
        final AdaptationSettings settings = AdaptationSettings.getInstance();
        if (intent != null) {
            settings.setNavkitPort(intent.getIntExtra("reflection_port", DEFAULT_PORT));
            settings.setMachineUniqueId(intent.getStringExtra("machine_unique_id"));
        } else {
            settings.setNavkitPort(DEFAULT_PORT);
        }
        NavKitContextStore.setContext(getApplicationContext());
        NavKit.startEngine(settings.getNavkitPort());
        return binder;
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        NavKit.stopEngine();
        return false;
    }

    /**
     * @return the dangerous permissions the app asks for and has not been granted
     */
    List<String> nonGrantedDangerousPermissions() {
        final List<String> result = new ArrayList<String>();
        final PackageManager packageManager = getPackageManager();
        try {
            final PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return result;
            }
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                final boolean granted = (info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
                if (!granted && isDangerous(packageManager, info.requestedPermissions[i])) {
                    result.add(info.requestedPermissions[i]);
                }
            }
        } catch (final PackageManager.NameNotFoundException e) {
            // Our own package is always there.
        }
        return result;
    }

    private static boolean isDangerous(final PackageManager packageManager, final String permission) {
        try {
            final PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
            return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
