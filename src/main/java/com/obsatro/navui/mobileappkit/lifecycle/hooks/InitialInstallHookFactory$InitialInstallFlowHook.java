/*
 * Lifecycle hook that checks installed content at startup. run passes the callback to the base
 * class, then posts a task that asks the content kit for installed content of every type. The
 * single contentListener built in the constructor receives the result and sets this hook's state.
 * If no content kit is available, the hook terminates at once.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

class InitialInstallHookFactory$InitialInstallFlowHook extends AbstractHookFactory.AbstractHook {

        final AppContext appContext;
        /**
         * Built once per hook with a back-reference to it, so every query from this hook reports
         * to the same listener.
         */
        final InitialInstallHookFactory$InitialInstallFlowHook$GetInstalledContentListener contentListener;

        InitialInstallHookFactory$InitialInstallFlowHook(AppContext appContext) {
            this.appContext = appContext;
            contentListener = new InitialInstallHookFactory$InitialInstallFlowHook$GetInstalledContentListener(this);
        }

        @Override
        public void run(HookCallback callback) {
            // The base class gets the callback before any query is posted.
            super.run(callback);
            post(new Runnable() {
                @Override
                public void run() {
                    ContentContext contentContext = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
                    if (contentContext != null) {
                        contentContext.getInstalledContent(Content.Type.getAllTypes(), contentListener, false);
                    } else {
                        // With no content kit, the listener is never invoked and the hook ends
                        // here with TERMINATE.
                        setState(HookState.TERMINATE);
                    }
                }
            });
        }
    }
