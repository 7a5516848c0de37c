/*
 * Hands out one shared app kit and counts its users: getAppKit builds it on first use and raises
 * the count on each later call, while releaseAppKit lowers the count and tears the kit down at
 * zero, with the broadcast manager initialised before the kit is built and shut down after it is
 * released.
 */
package com.obsatro.navui.stocksystemport;

import android.app.Application;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.ApplicationConfiguration;
import com.obsatro.navui.systemport.SystemApplication;
import com.obsatro.navui.util.BroadcastManager;

/**
 * Base application that holds a reference counted app kit.
 */
public abstract class StockApplication extends Application implements ApplicationConfiguration, SystemApplication {

    private AppContext appKit;
    private int appKitReferenceCount;

    @Override
    public final AppContext getAppKit() {
        if (appKit == null) {
            // The broadcast manager lives as long as the app kit.
            BroadcastManager.INSTANCE.initialise(getApplicationContext());
            appKit = createAppKit();
            appKitReferenceCount = 1;
        } else {
            ++appKitReferenceCount;
        }
        return appKit;
    }

    @Override
    public final void releaseAppKit(AppContext appKit) {
        if (appKit == null) {
            throw new IllegalArgumentException("appKit");
        }
        if (appKit != this.appKit) {
            throw new IllegalStateException("Releasing a different appKit");
        }
        // Example: after two getAppKit calls the count is 2; the first release leaves 1 and keeps
        // the kit, the second reaches 0 and releases it, so the next getAppKit builds a fresh one.
        --appKitReferenceCount;
        if (appKitReferenceCount <= 0) {
            this.appKit.release();
            this.appKit = null;
            BroadcastManager.INSTANCE.shutdown();
        }
    }
}
