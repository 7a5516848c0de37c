/*
 * Builds a startup hook with a 20-second timeout that makes the splash screen the root screen
 * unless the welcome screen already is. Running the hook posts a runnable. That runnable compares
 * the current root screen name with WelcomeScreen's simple class name. If they differ, it installs
 * a SplashScreenProvider and removes all screens. In either case it then moves the hook to
 * CONTINUE. SplashScreenProvider names SplashScreen by its simple class name and supplies no
 * extras.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.SplashScreen;
import com.obsatro.navui.appkit.WelcomeScreen;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.util.Log;

/**
 * Factory that creates the splashscreen app framework hook.
 */
public class SplashScreenHookFactory extends AbstractHookFactory {

    /**
     * Initialize the hook factory.
     *
     * @param appContext the application context
     */
    public SplashScreenHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new SplashScreenHook(getAppContext());
    }

    /**
     * Hook that launches the SplashScreen.
     */
    static class SplashScreenHook extends AbstractHookFactory.AbstractHook implements Timeoutable {

        /**
         * Set only in the constructor and read by the posted runnable.
         */
        AppContext appContext;

        /**
         * Initialize the hook.
         *
         * @param appContext the application context.
         */
        SplashScreenHook(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(HookCallback hookCallback) {
            super.run(hookCallback);
            post(new LaunchSplashScreenRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // Seconds reported through Timeoutable as the allowed duration of this hook.
            return 20;
        }

        /**
         * Hook that launches the SplashScreen
         */
        static class LaunchSplashScreenRunnable implements Runnable {
            final SplashScreenHook hook;

            public LaunchSplashScreenRunnable(final SplashScreenHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                final RootScreenProvider rootScreenProvider = hook.appContext
                        .getRootScreenProvider();
                // A missing provider counts as "not the welcome screen", so a context with no root
                // yet gets the splash root. For example, a root named "WelcomeScreen" is left
                // untouched, while any other name or null is replaced.
                if (rootScreenProvider == null || !WelcomeScreen.class.getSimpleName().equals(rootScreenProvider.getRootScreenName())) {
                    hook.appContext.setRootScreenProvider(new SplashScreenProvider());
                    // Runs after the new provider is set, so the old screens are dropped once the
                    // splash root is in place.
                    hook.appContext.getSystemPort().removeAllScreens();
                } else {
                    if (Log.debugEnabled) {
                    }
                }
                // Reached on both branches, so the hook continues whether or not the root was
                // replaced.
                hook.setState(HookState.CONTINUE);
            }
        }

        static class SplashScreenProvider implements RootScreenProvider {

            private SplashScreenProvider() {
            }

            @Override
            public String getRootScreenName() {
                return SplashScreen.class.getSimpleName();
            }

            @Override
            public Bundle getExtras() {
                // Null extras means the splash root is started without arguments.
                return null;
            }
        }
    }
}
