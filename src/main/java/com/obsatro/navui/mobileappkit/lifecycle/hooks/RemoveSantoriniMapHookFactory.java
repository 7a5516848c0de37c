/*
 * Builds a lifecycle hook that, on a posted runnable, makes the splash screen the root, clears all
 * screens, and then deletes map data folders from external storage unless at least one app from a
 * resource list is installed. The one string array serves two roles: each entry is checked as a
 * package name and, if none is installed, each entry is also deleted as a subfolder of the fixed
 * map folder on every storage root. The hook always reports CONTINUE at the end, whether or not
 * anything was deleted, and declares a 20 second timeout.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.SplashScreen;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.utilkit.Files;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RemoveSantoriniMapHookFactory extends AbstractHookFactory {
    static class RemoveSantoriniMapHook extends AbstractHook implements Timeoutable {
        public RemoveSantoriniMapHook(final AppContext appContext) {
            this.appContext = appContext;
            applicationContext = appContext.getSystemPort().getApplicationContext();
            // The array is read once at construction and reused by both isInstalled and
            // deleteSantoriniData, so its entries must work both as package names and as folder
            // names.
            directoryNames = applicationContext.getResources().getStringArray(R.array.santorini_map_directories);
        }

        @Override
        public void run(final HookCallback hookCallback) {
            super.run(hookCallback);
            // The work is posted rather than done inline, so run returns before any screen change
            // or file deletion happens.
            post(new RemoveSantoriniMapRunnable(this));
        }

        /**
         * Points the app's root at the splash screen by its simple class name, with no extras
         * (getExtras returns null).
         */
        private static class SplashScreenProvider implements RootScreenProvider {
            @Override
            public String getRootScreenName() {
                return SplashScreen.class.getSimpleName();
            }

            @Override
            public Bundle getExtras() {
                return null;
            }
        }

        private static class RemoveSantoriniMapRunnable implements Runnable {
            private RemoveSantoriniMapRunnable(final RemoveSantoriniMapHook hook) {
                this.hook = hook;
            }

            private final RemoveSantoriniMapHook hook;

            @Override
            public void run() {
                // The root provider is replaced before all screens are removed.
                hook.appContext.setRootScreenProvider(new SplashScreenProvider());
                hook.appContext.getSystemPort().removeAllScreens();

                boolean anyAppInstalled = false;

                // The loop stops at the first installed package; one match is enough to skip every
                // deletion below.
                for (String directory : hook.directoryNames) {
                    if (hook.isInstalled(directory)) {
                        anyAppInstalled = true;
                        break;
                    }
                }

                if (!anyAppInstalled) {
                    List<String> externalPaths = new ArrayList<String>();
                    // The primary external storage root is always searched.
                    externalPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());

                    String secondaryStoragePath = System.getenv("SECONDARY_STORAGE");
                    // The secondary root is added only when the SECONDARY_STORAGE environment
                    // variable is set and non-empty, so with it unset just one root is searched.
                    if (secondaryStoragePath != null && !TextUtils.isEmpty(secondaryStoragePath)) {
                        externalPaths.add(secondaryStoragePath);
                    }

                    for (String rootPath : externalPaths) {
                        // For example, a root of /storage/x gives the fixed map folder directly
                        // under /storage/x, and each array entry is deleted inside it.
                        File mapDirectory = new File(rootPath + File.separator + "tomtom");

                        // A root without this folder, or where the name is a plain file, is
                        // skipped.
                        if (mapDirectory.exists() && mapDirectory.isDirectory()) {
                            hook.deleteSantoriniData(mapDirectory.getAbsolutePath());
                        }
                    }
                }

                // We are done, continue to next hook.
                hook.setState(HookState.CONTINUE);
            }
        }

        @Override
        public long timeoutInSeconds() {
            // The hook is allowed up to 20 seconds before it times out.
            return 20;
        }

        final AppContext appContext;

        private final Context applicationContext;

        final String[] directoryNames;

        /**
         * The name counts as installed when getPackageInfo returns without throwing, and as not
         * installed on NameNotFoundException. Any other exception is not caught here.
         */
        private boolean isInstalled(final String packageName) {
            boolean installed;
            final PackageManager pm = applicationContext.getPackageManager();
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

                installed = true;
                if (Log.debugEnabled) {
                    final StringBuilder logbuilder = new StringBuilder();
                    logbuilder.append("The ");
                    logbuilder.append(packageName);
                    logbuilder.append(" app is installed, skipping");
                }
            }
            catch (final PackageManager.NameNotFoundException e) {
                installed = false;
            }

            return installed;
        }

        /**
         * Delete Santorini data from dir.
         * @param dir
         *        The parent folder.
         */
        void deleteSantoriniData(final String dir) {
            // Each entry is joined to dir with the platform separator, so dir "/a" and entry "b"
            // delete "/a/b" and everything under it.
            for (String dirName : directoryNames) {
                String fileName = dir + File.separator + dirName;
                Files.recursiveDelete(new File(fileName));
            }
        }
    }

    public RemoveSantoriniMapHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        // Each call builds a fresh hook from the factory's app context.
        return new RemoveSantoriniMapHook(getAppContext());
    }

}
