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
 * the last client unbinds; it starts the positioning engine too.
 */
public class NavKitLifeline extends Service {

    private final IBinder binder = new NavKitLifelineRemoteBinder$Stub() {
        @Override
        public List<String> getNonGrantedDangerousPermissions() {
            return nonGrantedDangerousPermissions();
        }
    };

    @Override
    public IBinder onBind(final Intent intent) {
        NavKitContextStore.setContext(getApplicationContext());
        // the engine listens on the port that the app's own bind names; the app's other clients of
        // the lifeline (its service connectors) name none and leave the engine as it is
        if (intent != null && intent.hasExtra("reflection_port")) {
            final AdaptationSettings settings = AdaptationSettings.getInstance();
            settings.setNavkitPort(intent.getIntExtra("reflection_port", 0));
            settings.setMachineUniqueId(intent.getStringExtra("machine_unique_id"));
            NavKit.startEngine(settings.getNavkitPort());
            startPositioning();
        }
        return binder;
    }

    /**
     * Starts the positioning engine, which feeds the engine its position: nothing in the app
     * starts it.
     */
    private void startPositioning() {
        startService(new Intent("com.obsatro.positioning.START").setClass(this, com.obsatro.positioning.Service.class));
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
