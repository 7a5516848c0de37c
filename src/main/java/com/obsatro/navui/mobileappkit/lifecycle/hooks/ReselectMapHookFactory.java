/*
 * Builds a hook that reads the active map and sets that same map as active again before letting
 * the lifecycle continue. run posts a runnable that asks the content kit for the active MAP
 * content. activeContentListener then either re-sets that content, with continueListener reporting
 * CONTINUE when that request is done, or reports CONTINUE at once when no map is active. Both
 * listener fields are created with the hook, so they are in place before the runnable can use
 * them.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

/**
 * Creates a hook that re-selects the active map.
 */
public class ReselectMapHookFactory extends AbstractHookFactory {
    static class ReselectMapHook extends AbstractHook implements Timeoutable {
        final ContentContext contentContext;

        public ReselectMapHook(final AppContext appContext) {
            // The content kit is looked up by its class name and cast; the hook keeps it for both
            // requests.
            contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
        }

        @Override
        public void run(final HookCallback hookCallback) {
            super.run(hookCallback);
            post(new ReselectMapRunnable(this));
        }

        @Override
        public long timeoutInSeconds() {
            // Both requests together must finish within 20 seconds.
            return 20;
        }

        private static class ReselectMapRunnable implements Runnable {
            final ReselectMapHook hook;

            private ReselectMapRunnable(final ReselectMapHook hook) {
                this.hook = hook;
            }

            @Override
            public void run() {
                // The result arrives asynchronously in activeContentListener, so run returns
                // before any map is re-selected.
                hook.contentContext.getActiveContent(Content.Type.MAP, hook.activeContentListener);
            }
        }

        protected ContentContext.RequestListener.BaseRequestListener<Optional<Content>, GenericRequestError>
        activeContentListener = new ContentContext.RequestListener.BaseRequestListener<Optional<Content>, GenericRequestError>() {

                    @Override
                    public void onDone(Optional<Content> content) {
                        // If no map is active, there is nothing to re-select, so the hook
                        // continues at once.
                        if (content.isPresent()) {
                            // The hook does not continue here; it waits for continueListener's
                            // onDone after the set request.
                            contentContext.setActiveContent(content.get(), continueListener);
                        } else {
                            setState(HookState.CONTINUE);
                        }
                    }
        };

        /**
         * Reports CONTINUE only once the set-active request completes, which ends the re-select
         * path.
         */
        ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError> continueListener
                = new ContentContext.RequestListener.BaseRequestListener<Void, GenericRequestError>() {

                    @Override
                    public void onDone(Void obj) {
                        setState(HookState.CONTINUE);
                    }
        };

    }

    public ReselectMapHookFactory(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new ReselectMapHook(getAppContext());
    }

}
