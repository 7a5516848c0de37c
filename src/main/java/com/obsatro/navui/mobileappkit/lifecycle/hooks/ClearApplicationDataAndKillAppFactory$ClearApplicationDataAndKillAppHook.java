/*
 * Hook that clears the app's user data. The constructor takes the Android application context from
 * the system port, and run posts a RestartAppRunnable to do the clearing. timeoutInSeconds reports
 * a limit of 20 seconds through Timeoutable.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.Timeoutable;

class ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook extends AbstractHookFactory.AbstractHook implements Timeoutable {

    final Context applicationContext;

    public ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook(AppContext pAppContext) {
        super();
        applicationContext = pAppContext.getSystemPort().getApplicationContext();
    }

    public void run(HookCallback listener) {
        super.run(listener);
        post(new ClearApplicationDataAndKillAppFactory$ClearApplicationDataAndKillAppHook$RestartAppRunnable(this, (byte) 0));
    }

    public long timeoutInSeconds() {
        return 20L;
    }
}
