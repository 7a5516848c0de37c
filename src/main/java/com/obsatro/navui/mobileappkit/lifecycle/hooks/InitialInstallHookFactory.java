/*
 * Builds the initial-install hook. Each createHook call returns a new flow hook bound to the
 * factory's AppContext, with its own content listener.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class InitialInstallHookFactory extends AbstractHookFactory {

    public InitialInstallHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new InitialInstallHookFactory$InitialInstallFlowHook(getAppContext());
    }
}
