/*
 * Builds a hook that posts a request to the content kit to reset the skipped updates and sets
 * CONTINUE once the kit answers, whether it answers with success or with an error. The content kit
 * is looked up when the hook is created, and the hook declares a 20 second timeout.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * Creates a hook that forgets the content updates the user chose to skip, so they are offered
 * again after the reset.
 */
public class ResetSkippedUpdatesHookFactory extends AbstractHookFactory {

    public ResetSkippedUpdatesHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        // Each call gives a new hook, and the lifecycle manager asks for one on every run, so no
        // hook state carries over from one run to the next.
        return new ResetSkippedUpdatesHook(getAppContext());
    }

    /**
     * Asks the content kit to reset the skipped updates and continues once it has answered; a
     * failed reset does not stop the app reset.
     */
    static class ResetSkippedUpdatesHook extends AbstractHook implements Timeoutable {
        final ContentContext contentContext;

        ResetSkippedUpdatesHook(final AppContext appContext) {
            contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        }

        @Override
        public void run(final HookCallback hookCallback) {
            // The base run is called before the request is posted, so it has finished before the
            // content kit can answer through setState.
            super.run(hookCallback);
            post(new ResetSkippedUpdatesRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // Seconds, going by the method name.
            return 20;
        }

        final ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError> resetListener
                = new ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError>() {

                    @Override
                    public void onDone(final Void response) {
                        setState(HookState.CONTINUE);
                    }

                    @Override
                    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> responseError) {
                        // An error also continues, so a failed reset lets the following hooks of
                        // the phase run.
                        setState(HookState.CONTINUE);
                    }
        };

        private static class ResetSkippedUpdatesRunnable implements Runnable {
            final ResetSkippedUpdatesHook hook;

            private ResetSkippedUpdatesRunnable(final ResetSkippedUpdatesHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // Sends the reset request with the hook's listener, which reports its state when
                // the kit answers.
                hook.contentContext.resetSkippedUpdates(hook.resetListener);
            }
        }
    }
}
