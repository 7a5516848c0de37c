package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.stocksystemport.StockSystemContext;

/**
 * Factory that creates the hook that shuts down and finishes the activity.
 */
public class ShutdownAppKitHookFactory extends AbstractHookFactory {

    /**
     * Initialize the hook factory.
     *
     * @param appContext the application context
     */
    public ShutdownAppKitHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new ShutdownAppKitHook(getAppContext());
    }

    /**
     * Hook that shuts down and finishes the activity.
     */
    static class ShutdownAppKitHook extends AbstractHookFactory.AbstractHook implements
            Timeoutable {

        final AppContext appContext;

        ShutdownAppKitHook(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(HookCallback hookCallback) {
            super.run(hookCallback);
            // The quit step is posted rather than run inline; the hook's state is set only once
            // the runnable has run.
            post(new QuitAppKitRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // Allows up to 20 seconds for the quit step to set the hook's state.
            return 20;
        }

        /**
         * Runnable that finishes the activity unless the app is already shut down.
         */
        static class QuitAppKitRunnable implements Runnable {
            final ShutdownAppKitHook hook;

            private QuitAppKitRunnable(ShutdownAppKitHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // When the app is already shut down, the activity is not finished again and the
                // sequence terminates instead of continuing. Otherwise the system port must be a
                // StockSystemContext for the cast to succeed.
                if (!hook.appContext.isShutdown()) {
                    ((StockSystemContext) hook.appContext.getSystemPort()).getActivityContext().finish();
                    hook.setState(HookState.CONTINUE);
                } else {
                    hook.setState(HookState.TERMINATE);
                }
            }
        }
    }
}
