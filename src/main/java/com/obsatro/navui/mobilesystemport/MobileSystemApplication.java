package com.obsatro.navui.mobilesystemport;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import com.google.common.base.Predicate;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobilesystemport.util.ContextWithExplicitIntentsUtil;
import com.obsatro.navui.systemport.ApplicationConfiguration;
import com.obsatro.navui.systemport.SystemApplication;
import com.obsatro.navui.util.BroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MobileSystemApplication extends Application implements ApplicationConfiguration, SystemApplication {

    /**
     * True only when the whole device model string matches the given regular expression.
     */
    private static final Predicate<String> modelMatcher = new Predicate<String> () {
        @Override
        public final boolean apply(final String modelPattern) {
            return Build.MODEL.matches(modelPattern);
        }
    };

    private final ContextWithExplicitIntentsUtil explicitIntentsUtil;

    private AppContext appKit;
    private int appKitRefCount;
    /**
     * Shared by every activity instance. It is cleared only when the last app kit reference is
     * released.
     */
    private final List<Intent> pendingScreens = new ArrayList<Intent>();

    /**
     * Creates the application.
     * @param additionalConfiguration The map used to make service intents explicit
     */
    public MobileSystemApplication(final Map<String, Class<?>> additionalConfiguration) {
        explicitIntentsUtil = new ContextWithExplicitIntentsUtil(this, additionalConfiguration);
    }

    /**
     * Gets the list of pending screens.
     * @return the pending screens list
     */
    public List<Intent> getPendingScreensList() {
        return pendingScreens;
    }

    /**
     * Every service call first passes its intent to explicitIntentsUtil.
     */
    @Override
    public ComponentName startService(final Intent service) {
        explicitIntentsUtil.tryMakeItExplicit(service);
        return super.startService(service);
    }

    @Override
    public boolean stopService(final Intent name) {
        explicitIntentsUtil.tryMakeItExplicit(name);
        return super.stopService(name);
    }

    @Override
    public boolean bindService(final Intent service, final ServiceConnection conn, final int flags) {
        explicitIntentsUtil.tryMakeItExplicit(service);
        return super.bindService(service, conn, flags);
    }

    /**
     * Creates an application kit Instance, or returns the existing one.
     * <p>
     * Every call to this method should be accompanied with a call to {@link #releaseAppKit(AppContext)}
     * @return The application kit.
     * @see #releaseAppKit(AppContext)
     */
    @Override
    public final AppContext getAppKit() {
        if (this.appKit == null) {
            // BroadcastManager is initialised before createAppKit and shut down only after the
            // last release. Two calls need two releases.
            BroadcastManager.INSTANCE.initialise(getApplicationContext());
            appKit = createAppKit();
            appKitRefCount = 1;
        } else {
            ++appKitRefCount;
        }

        return appKit;
    }

    /**
     * False before the first getAppKit, after the final release, or once the kit reports shutdown.
     */
    public boolean isAlive() {
        return appKit != null && !appKit.isShutdown();
    }
    
    /**
     * Signals that an application kit is no longer in use. Do not call any methods on the application kit after this method.
     * @param appKitInstance The application kit instance.
     */
    @Override
    public final void releaseAppKit(final AppContext appKitInstance) {
        // A release after the kit is already gone also throws, because appKit is then null.
        if (appKitInstance == null) {
            throw new IllegalArgumentException("appKit");
        } else if (appKitInstance != appKit) {
            throw new IllegalStateException("Releasing a different appKit");
        }

        --appKitRefCount;

        // At zero, queued screens are dropped and the kit is discarded. The next getAppKit creates
        // a fresh one with the count back at 1.
        if (appKitRefCount <= 0) {
            pendingScreens.clear();
            appKit.release();
            appKit = null;
            BroadcastManager.INSTANCE.shutdown();
        }
    }
}
