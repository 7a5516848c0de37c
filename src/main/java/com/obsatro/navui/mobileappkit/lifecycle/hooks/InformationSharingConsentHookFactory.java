/*
 * Creates information-sharing consent hooks, giving each new hook the app context and the
 * forceConsentFlow flag passed to this factory's constructor.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class InformationSharingConsentHookFactory extends AbstractHookFactory {

    private final boolean forceConsentFlow;

    public InformationSharingConsentHookFactory(AppContext appContext, boolean forceConsentFlow) {
        super(appContext);
        this.forceConsentFlow = forceConsentFlow;
    }

    @Override
    public Hook createHook() {
        // Each call returns a fresh hook.
        return new InformationSharingConsentHookFactory$InformationSharingConsentHook(getAppContext(), forceConsentFlow);
    }
}
