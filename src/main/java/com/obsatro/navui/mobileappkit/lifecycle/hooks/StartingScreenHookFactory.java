/*
 * Builds a startup hook with a 20-second timeout that puts a wait screen in startup-flow mode at
 * the root, unless the splash screen is currently the root. Running the hook posts a runnable that
 * reads the current root screen name. If it is not SplashScreen, the runnable installs a
 * StartingScreenProvider and removes all screens. It then moves the hook to CONTINUE. The provider
 * names WaitScreen and supplies extras that hide navigation and mark the startup flow.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.SplashScreen;
import com.obsatro.navui.appkit.WaitScreen;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * Factory for the hook that opens the starting screen.
 */
public class StartingScreenHookFactory extends AbstractHookFactory {

    /**
     * Initialize the StartingScreenHookFactory.
     *
     * @param appContext The AppContext.
     */
    public StartingScreenHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new StartingScreenHook(getAppContext());
    }

    /**
     * Hook that opens the StartingScreen.
     */
    static class StartingScreenHook extends AbstractHookFactory.AbstractHook implements Timeoutable {

        AppContext appContext;

        StartingScreenHook(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(HookCallback hookCallback) {
            super.run(hookCallback);
            post(new LaunchStartingScreenRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // Seconds reported through Timeoutable as the allowed duration of this hook.
            return 20;
        }

        /**
         * Hook that launches the StartingScreen
         */
        static class LaunchStartingScreenRunnable implements Runnable {
            final StartingScreenHook hook;

            public LaunchStartingScreenRunnable(final StartingScreenHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // Unlike the splash hook, this check has no null guard, so a root screen provider
                // must already be set or this throws NullPointerException. For example, after the
                // splash hook has installed its provider, the name is "SplashScreen" and nothing
                // is replaced.
                if (!hook.appContext.getRootScreenProvider().getRootScreenName().equals(SplashScreen.class.getSimpleName())) {
                    hook.appContext.setRootScreenProvider(new StartingScreenProvider());
                    // Called after the provider swap, so the stack is cleared once WaitScreen is
                    // the configured root.
                    hook.appContext.getSystemPort().removeAllScreens();
                }
                // Reached whether or not the root changed.
                hook.setState(HookState.CONTINUE);
            }
        }

        static class StartingScreenProvider implements RootScreenProvider {

            private StartingScreenProvider() {
            }

            @Override
            public String getRootScreenName() {
                return WaitScreen.class.getSimpleName();
            }

            @Override
            public Bundle getExtras() {
                // A new Bundle is built on each call, so changes a caller makes do not carry over
                // to later calls.
                Bundle extras = new Bundle();
                // Hides the back and map buttons and turns off back behaviour, so the wait screen
                // cannot be left during startup.
                extras.putBoolean("show-back-button", false);
                extras.putBoolean("show-map-button", false);
                extras.putBoolean("disable-back-behaviour", true);
                // FlowMode is an enum and therefore Serializable, which lets it travel in the
                // bundle.
                extras.putSerializable("flow-mode", FlowMode.STARTUP_FLOW);
                return extras;
            }
        }
    }
}
