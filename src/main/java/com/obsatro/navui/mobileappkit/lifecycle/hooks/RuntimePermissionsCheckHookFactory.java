/*
 * Builds the permission hook. Once posted, the check continues at once when there is no permission
 * port or the device grants permissions at installation, and it also continues when every
 * mandatory permission is granted. Otherwise it registers on the event bus and makes the
 * permission request screen the root screen. Each permission result runs the check again, until
 * the mandatory ones are granted and the splash screen takes over. A CloseApp event ends the hook
 * with TERMINATE, and cancel stops the listening.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.Manifest;
import android.os.Bundle;

import com.f.a.l;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.PermissionRequestScreen;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$PermissionResultReceived;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the first start-up hook: while a permission the app cannot run without is not granted,
 * the permission request screen is shown and start-up waits.
 */
public class RuntimePermissionsCheckHookFactory extends AbstractHookFactory {

    /**
     * Permissions the app cannot run without.
     */
    static final String[] MANDATORY_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Permissions asked for together with the mandatory ones; the app runs without them.
     */
    static final String[] OPTIONAL_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS
    };

    public RuntimePermissionsCheckHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        // A new hook for each run, so the registered flag always starts false.
        return new RuntimePermissionsCheckHook(getAppContext());
    }

    /**
     * Returns those of the given permissions that are not granted.
     */
    static String[] notGranted(final PermissionExtSystemPort permissionPort, final String[]... permissionLists) {
        // Keeps the order of the lists and of the permissions within them; a permission named in
        // two lists appears twice.
        final List<String> result = new ArrayList<String>();
        for (final String[] permissions : permissionLists) {
            for (final String permission : permissions) {
                if (!permissionPort.isGranted(permission)) {
                    result.add(permission);
                }
            }
        }
        // For example, with fine location and contacts refused and storage granted, the mandatory
        // and optional lists give [fine location, contacts].
        return result.toArray(new String[result.size()]);
    }

    /**
     * Continues when the mandatory permissions are granted. Otherwise it shows the request screen
     * and checks again each time the screen reports a result; CloseApp terminates start-up.
     */
    static class RuntimePermissionsCheckHook extends AbstractHook {
        final AppContext appContext;
        /**
         * Whether the hook is on the event bus; it keeps registration to one and makes
         * unregistering safe to repeat.
         */
        private boolean registered;

        RuntimePermissionsCheckHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback callback) {
            super.run(callback);
            // The check is posted, so it runs after run has returned.
            post(new CheckPermissionsRunnable(this));
        }

        @Override
        public void cancel() {
            // The hook leaves the event bus first, so a result or CloseApp that arrives later does
            // not reach it.
            stopListening();
            super.cancel();
        }

        @l
        public void onPermissionResultReceived(final ScreenEvents$PermissionResultReceived event) {
            // Each result runs the whole check again, so the screen is rebuilt with only the
            // permissions that are still missing.
            checkPermissions();
        }

        @l
        public void onCloseApplication(final ScreenEvents$CloseApp event) {
            stopListening();
            // Closing from the request screen ends start-up as TERMINATED instead of waiting for a
            // grant.
            setState(HookState.TERMINATE);
        }

        final void checkPermissions() {
            final SystemContext systemPort = appContext.getSystemPort();
            final PermissionExtSystemPort permissionPort = systemPort instanceof ExtSystemPortProvider
                    ? ((ExtSystemPortProvider) systemPort).getExtSystemPort(PermissionExtSystemPort.class) : null;
            // Without a permission port, or with one that does not use runtime permissions, the
            // check cannot block.
            if (permissionPort == null || !permissionPort.isUsingNewPermissionModel()) {
                // Without runtime permissions everything was granted at installation.
                stopListening();
                setState(HookState.CONTINUE);
                return;
            }
            final String[] mandatory = notGranted(permissionPort, MANDATORY_PERMISSIONS);
            if (mandatory.length == 0) {
                // True only when the request screen was shown earlier in this hook.
                if (registered) {
                    // The request screen was shown: the splash screen replaces it for the
                    // following start-up hooks.
                    stopListening();
                    appContext.setRootScreenProvider(new SplashScreenProvider());
                    // Removing all screens right after setting the splash provider drops the
                    // request screen that was showing.
                    systemPort.removeAllScreens();
                }
                setState(HookState.CONTINUE);
                return;
            }
            // Registers only on the first refusal; later checks reuse the registration.
            if (!registered) {
                EventBus.getInstance().register(this);
                registered = true;
            }
            // The screen gets every permission still missing, optional ones included, and the
            // mandatory ones apart; for example, with location and contacts refused it gets
            // [location, contacts] and [location].
            appContext.setRootScreenProvider(new PermissionRequestScreenProvider(
                    notGranted(permissionPort, MANDATORY_PERMISSIONS, OPTIONAL_PERMISSIONS), mandatory));
            // The hook stays in its current state here and waits for a permission result or
            // CloseApp.
            systemPort.removeAllScreens();
        }

        private void stopListening() {
            if (registered) {
                EventBus.getInstance().unregister(this);
                registered = false;
            }
        }
    }

    /**
     * Posted by run; it runs the check on the hook it holds.
     */
    static class CheckPermissionsRunnable implements Runnable {
        final RuntimePermissionsCheckHook hook;

        CheckPermissionsRunnable(final RuntimePermissionsCheckHook hook) {
            this.hook = hook;
        }

        @Override
        public void run() {
            hook.checkPermissions();
        }
    }

    /**
     * Makes the permission request screen the root screen, with the permissions it asks for.
     */
    static class PermissionRequestScreenProvider implements RootScreenProvider {
        private final String[] allNotGranted;
        private final String[] mandatoryNotGranted;

        PermissionRequestScreenProvider(final String[] allNotGranted, final String[] mandatoryNotGranted) {
            this.allNotGranted = allNotGranted;
            this.mandatoryNotGranted = mandatoryNotGranted;
        }

        @Override
        public String getRootScreenName() {
            return PermissionRequestScreen.class.getSimpleName();
        }

        @Override
        public Bundle getExtras() {
            final Bundle bundle = new Bundle();
            // Bundle keys under which the request screen finds both lists.
            bundle.putStringArray("com.obsatro.navui.appkit.PermissionsNeededDialog.ALL_NOT_GRANTED_PERMISSIONS_KEY", allNotGranted);
            bundle.putStringArray("com.obsatro.navui.appkit.PermissionsNeededDialog.NOT_GRANTED_MANDATORY_PERMISSIONS_KEY", mandatoryNotGranted);
            return bundle;
        }
    }
}
