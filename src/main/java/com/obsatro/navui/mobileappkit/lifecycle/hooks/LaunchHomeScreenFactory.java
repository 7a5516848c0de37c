/*
 * Makes the home screen the navigation root when the hook runs. run posts a
 * LaunchHomeScreenRunnable, which installs a root provider naming HomeScreen, removes every open
 * screen, opens a no-GPS dialog if GPS is off, and then lets the lifecycle continue.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.content.Intent;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.NoGpsDialog;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.mobileappkit.util.ObserveGpsHelper;

public class LaunchHomeScreenFactory extends AbstractHookFactory {
    /**
     * Constructs the hookfactory that launches the Home screen.
     * 
     * @param appContext the application context to start the home screen
     */
    public LaunchHomeScreenFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new LaunchHomeScreenHook(getAppContext());
    }

    static class LaunchHomeScreenHook extends AbstractHook {
        AppContext appContext;

        LaunchHomeScreenHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(HookCallback callback) {
            super.run(callback);
            post(new LaunchHomeScreenRunnable(this));
        }

        /**
         * Names the root by the home screen's simple class name, the same form used as the intent
         * action for other screens, and supplies no extras.
         */
        static class HomeRootScreenProvider implements RootScreenProvider {

            @Override
            public String getRootScreenName() {
                return HomeScreen.class.getSimpleName();
            }

            @Override
            public Bundle getExtras() {
                return null;
            }
        }

        /**
         * Holds the hook so the runnable can reach its app context and end the hook once the
         * screen work is done.
         */
        static class LaunchHomeScreenRunnable implements Runnable {
            final LaunchHomeScreenHook hook;

            private LaunchHomeScreenRunnable(LaunchHomeScreenHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                hook.appContext.setRootScreenProvider(new HomeRootScreenProvider());
                hook.appContext.getSystemPort().removeAllScreens();
                // The dialog is started only after removeAllScreens, so the clearing does not take
                // it away; the category marks the intent as a dialog screen.
                if (!ObserveGpsHelper.isGpsOn(hook.appContext)) {
                    final Intent intent = new Intent(NoGpsDialog.class.getSimpleName());
                    intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                    hook.appContext.getSystemPort().startScreen(intent);
                }
                // The hook continues whatever the GPS state, so the dialog does not hold up the
                // lifecycle.
                hook.setState(HookState.CONTINUE);
            }
        }
    }
}
