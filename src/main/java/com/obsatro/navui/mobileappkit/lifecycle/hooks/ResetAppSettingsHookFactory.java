/*
 * Builds a hook that dispatches the ResetSettings action and continues the lifecycle only when
 * that action reports completion. run posts a runnable that creates the action from its URI,
 * registers the hook as a completion listener, and then dispatches it. onActionComplete then sets
 * CONTINUE. A 20 second timeout bounds the wait.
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
 * Creates a hook that resets the app settings.
 */
public class ResetAppSettingsHookFactory extends AbstractHookFactory {
    static class ResetAppSettingsHook extends AbstractHook   implements ObservableAction$ActionCompleteListener, Timeoutable {

        final AppContext appContext;

        public ResetAppSettingsHook(final AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public void run(final HookCallback hookCallback) {
            super.run(hookCallback);
            post(new ResetAppSettingsRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }

        private static class ResetAppSettingsRunnable implements Runnable {
            final ResetAppSettingsHook hook;

            private ResetAppSettingsRunnable(final ResetAppSettingsHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                final ObservableAction action = (ObservableAction) hook.appContext.newAction(Uri.parse("action://ResetSettings"));
                // The listener is registered before dispatch so a completion raised during
                // dispatch is not missed. Going by the method name, the action holds the hook only
                // weakly.
                action.addListenerAsWeakReference(hook);
                action.dispatchAction();
            }
        }

        @Override
        public void onActionComplete(Action action) {
            // The completed action is not checked; any completion reported to this hook lets it
            // continue.
            setState(HookState.CONTINUE);
        }
    }

    public ResetAppSettingsHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new ResetAppSettingsHook(getAppContext());
    }

}
