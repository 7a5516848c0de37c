/*
 * Builds a hook that, when run, posts a request to the system port to restart the application with
 * no error code, then sets CONTINUE at once; the hook declares a 20 second timeout.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * Creates a hook that restarts the application, the last step of an app reset.
 */
public class RestartAppHookFactory extends AbstractHookFactory {

    public RestartAppHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        // A new hook for each run, holding the application context it needs to reach the system
        // port.
        return new RestartAppHook(getAppContext());
    }

    /**
     * Asks the system port to restart the application and continues.
     */
    static final class RestartAppHook extends AbstractHook implements Timeoutable {
        final AppContext appContext;

        RestartAppHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback hookCallback) {
            super.run(hookCallback);
            // The restart is posted rather than done inside run, so run returns before the request
            // is made.
            post(new RestartAppRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // Seconds, going by the method name.
            return 20;
        }

        private static class RestartAppRunnable implements Runnable {
            final RestartAppHook hook;

            private RestartAppRunnable(final RestartAppHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                hook.appContext.getSystemPort().restartApplication(TaskContext.ContextStateListener.ErrorCode.NONE);
                // CONTINUE is set as soon as the restart call returns, so the lifecycle does not
                // wait for the app to actually come down.
                hook.setState(HookState.CONTINUE);
            }
        }
    }
}
