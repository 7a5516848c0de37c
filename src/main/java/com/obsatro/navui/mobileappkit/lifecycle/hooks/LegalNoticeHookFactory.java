/*
 * Builds a new legal-notice hook, bound to the factory's AppContext, on every createHook call.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class LegalNoticeHookFactory extends AbstractHookFactory {
    public LegalNoticeHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new LegalNoticeHookFactory$LaunchLegalNoticeScreenHook(getAppContext());
    }
}
