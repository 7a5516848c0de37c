package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.f.a.l;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppStates$AppStateBlocker;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

/**
 * Creates the hook of the running phase: it marks the app as running and holds the phase until
 * the app is asked to close.
 */
public class RunningStateHookFactory extends AbstractHookFactory {

    public RunningStateHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new RunningStateHook(getAppContext());
    }

    /**
     * Moves the app state from BLOCKED to RUNNING by one acquire and release of the blocking
     * state, then waits for a CloseApp event to continue to the shut-down phase.
     */
    static class RunningStateHook extends AbstractHook {
        final AppContext appContext;

        RunningStateHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback callback) {
            super.run(callback);
            post(new RunningStateRunnable(this));
        }

        @Override
        public void cancel() {
            EventBus.getInstance().unregister(this);
            super.cancel();
        }

        @l
        public void onCloseApplication(final ScreenEvents$CloseApp event) {
            EventBus.getInstance().unregister(this);
            setState(HookState.CONTINUE);
        }

        static class RunningStateRunnable implements Runnable {
            final RunningStateHook hook;

            RunningStateRunnable(final RunningStateHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                EventBus.getInstance().register(hook);
                if (hook.appContext instanceof AppStates$AppStateBlocker) {
                    final AppStates$AppStateBlocker blocker = (AppStates$AppStateBlocker) hook.appContext;
                    blocker.acquireBlockingState();
                    blocker.releaseBlockingState();
                }
            }
        }
    }
}
