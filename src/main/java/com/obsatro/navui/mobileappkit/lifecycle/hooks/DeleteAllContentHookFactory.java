/*
 * Deletes all app content as a lifecycle step: the hook posts a task that builds the
 * DeleteAllContent action from its action URI, registers itself as the action's completion
 * listener and dispatches it. Only when the action reports completion through onActionComplete
 * does the hook set its state to continue; run itself returns without waiting.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * The DeleteAllContent hook dispatches the DeleteAllContent action and continues once the action reports that it
 * has completed.
 */
public class DeleteAllContentHookFactory extends AbstractHookFactory {

    public DeleteAllContentHookFactory(AppContext context) {
        super(context);
    }


    @Override
    public Hook createHook() {
        return new DeleteAllContentHook(getAppContext());
    }

    static class DeleteAllContentHook extends AbstractHook implements ObservableAction$ActionCompleteListener, Timeoutable {

        final AppContext appContext;

        public DeleteAllContentHook(AppContext appContext) {
            this.appContext = appContext;
        }

        private class DeleteAllContentRunnable implements Runnable {
            @Override
            public void run() {
                // The cast assumes the action built for this URI is observable; any other action
                // type throws ClassCastException here.
                ObservableAction deleteContentAction = (ObservableAction) appContext.newAction(Uri
                        .parse("action://DeleteAllContent"));

                // The listener is attached before dispatch so a completion reported during
                // dispatchAction is not missed.
                deleteContentAction.addListenerAsWeakReference(DeleteAllContentHook.this);
                deleteContentAction.dispatchAction();
            }
        }

        @Override
        public void run(HookCallback modelCallback) {
            super.run(modelCallback);

            post(new DeleteAllContentRunnable());
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }

        @Override
        public void onActionComplete(Action action) {
            // Any completed action moves the hook on; the argument is not checked.
            setState(HookState.CONTINUE);
        }
    }
}
