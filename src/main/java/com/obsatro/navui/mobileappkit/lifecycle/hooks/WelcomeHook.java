/*
 * Hook that carries the AppContext for LaunchWelcomeFlowRunnable; run hands the callback to the
 * base class, then posts the runnable, which later sets this hook's state.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;

class WelcomeHook extends AbstractHookFactory.AbstractHook {

    final AppContext appContext;
    
    WelcomeHook(final AppContext appContext) {
        this.appContext = appContext;
    }
    
    @Override
    public void run(final HookCallback callback) {
        super.run(callback);
        post(new LaunchWelcomeFlowRunnable(this));
    }
}
