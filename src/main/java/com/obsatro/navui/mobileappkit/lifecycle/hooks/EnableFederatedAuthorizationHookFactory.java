/*
 * Turns on federated authorization in the content kit as a lifecycle step. The constructor looks
 * up the content kit once, run posts a task to the hook's handler, and that task enables federated
 * authorization and only then sets the hook state to continue, so the lifecycle waits for that
 * call to return.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.Timeoutable;

public class EnableFederatedAuthorizationHookFactory extends AbstractHookFactory {

    public EnableFederatedAuthorizationHookFactory(AppContext context) {
        super(context);
    }

    @Override
    public Hook createHook() {
        return new EnableFederatedAuthorizationHook(getAppContext());
    }

    static class EnableFederatedAuthorizationHook extends AbstractHook implements Timeoutable {

        final AppContext appContext;

        final ContentContext contentContext;

        EnableFederatedAuthorizationHook(AppContext appContext) {
            this.appContext = appContext;
            // Kit looked up by class name at construction and cast, so the same instance is used
            // when the posted task runs.
            contentContext = (ContentContext) this.appContext.getKit(ContentContext.CLASS_NAME);
        }

        private class EnableFederatedAuthorizationRunnable implements Runnable {
            @Override
            public void run() {
                contentContext.enableFederatedAuthorization(appContext);
                setState(HookState.CONTINUE);
            }
        }

        @Override
        public void run(HookCallback modelCallback) {
            super.run(modelCallback);
            getHandler().post(new EnableFederatedAuthorizationRunnable());
        }

        @Override
        public long timeoutInSeconds() {
            return 20;
        }
    }
}
