/*
 * Clears the application's user data. On KitKat and later it calls
 * ActivityManager.clearApplicationUserData and throws a RuntimeException if that returns false. On
 * older releases it runs the package manager's clear command for this package through
 * Runtime.exec, wrapping an IOException in a RuntimeException.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.IOException;

class ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook$RestartAppRunnable implements Runnable {

    final ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook hook;

    private ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook$RestartAppRunnable(ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook pHook) {
        super();
        hook = pHook;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook$RestartAppRunnable(ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook pHook, byte b) {
        this(pHook);
    }

    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final ActivityManager am = (ActivityManager) hook.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (!am.clearApplicationUserData()) {
                throw new RuntimeException("Couldn't clear app data");
            }
        } else {
            try {
                Runtime.getRuntime().exec("pm clear " + hook.applicationContext.getPackageName());
            } catch (IOException e) {
                throw new RuntimeException("Couldn't clear app data", e);
            }
        }
    }
}
