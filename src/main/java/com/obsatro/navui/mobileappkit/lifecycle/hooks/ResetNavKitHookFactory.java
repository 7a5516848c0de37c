/*
 * Builds a hook that dispatches two actions in order, DestroyCurrentPlan and then
 * ResetNavKitSettings, and continues the lifecycle once the second one reports completion. run
 * posts a runnable that does the dispatching, and onActionComplete sets CONTINUE. Only the second
 * action has the hook as a listener, so the first action's outcome never holds up or triggers the
 * continue.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * Creates a hook that resets the Navkit settings.
 */
public class ResetNavKitHookFactory extends AbstractHookFactory {
    static class ResetNavKitHook extends AbstractHook implements ObservableAction$ActionCompleteListener, Timeoutable {

        final AppContext appContext;

        public ResetNavKitHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback hookCallback) {
            super.run(hookCallback);
            // Dispatching happens on the posted runnable, after run has returned.
            post(new ResetNavkitRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // The settings reset must report completion within 20 seconds.
            return 20;
        }

        private static class ResetNavkitRunnable implements Runnable {
            final ResetNavKitHook hook;

            private ResetNavkitRunnable(final ResetNavKitHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // This action gets no listener; it is only dispatched, and the hook does not wait
                // for it before moving on.
                hook.appContext.newAction(Uri.parse("action://DestroyCurrentPlan")).dispatchAction();

                final ObservableAction action = (ObservableAction) hook.appContext
                        .newAction(Uri.parse("action://ResetNavKitSettings"));
                // The hook listens only to the settings reset, and registers before dispatch so an
                // immediate completion still reaches it.
                action.addListenerAsWeakReference(hook);
                action.dispatchAction();
            }
        }

        @Override
        public void onActionComplete(Action action) {
            // Any completion delivered here continues the hook; the action argument is not
            // inspected.
            setState(HookState.CONTINUE);
        }
    }

    public ResetNavKitHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new ResetNavKitHook(getAppContext());
    }

}
