/*
 * Builds a hook that, on a posted runnable, writes false to the MyDrive service flag in the named
 * settings store and then reports CONTINUE straight away. Nothing else is waited for, so the 20
 * second timeout covers only this single write.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * Creates a hook that disables the MyDrive service setting.
 */
public class ResetNavCloudHookFactory extends AbstractHookFactory {
    /**
     * Hook that turns off the MyDrive service setting in the com.obsatro.navui.settings store and
     * continues at once.
     */
    static final class ResetNavCloudHook extends AbstractHook implements Timeoutable {
        final AppContext appContext;

        public ResetNavCloudHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback hookCallback) {
            super.run(hookCallback);
            // The settings write runs later on the posted runnable, not inside run.
            post(new RestartAppRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }

        private static class RestartAppRunnable implements Runnable {
            final ResetNavCloudHook hook;

            private RestartAppRunnable(final ResetNavCloudHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // The store name and key are literal strings, so they must match exactly wherever
                // this setting is read.
                hook.appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                        .putBoolean("com.obsatro.mobile.setting.MY_DRIVE_SERVICE_ENABLED", false);
                // CONTINUE follows the write at once; the hook does not wait for any confirmation
                // that the value was stored.
                hook.setState(HookState.CONTINUE);
            }
        }
    }

    public ResetNavCloudHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new ResetNavCloudHook(getAppContext());
    }

}
