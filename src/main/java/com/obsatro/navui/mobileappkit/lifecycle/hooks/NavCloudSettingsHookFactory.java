/*
 * Builds a nav-cloud settings hook from the factory's AppContext on every createHook call, and
 * each hook gets its own settings controller.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class NavCloudSettingsHookFactory extends AbstractHookFactory {
    public NavCloudSettingsHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new NavCloudSettingsHookFactory$NavCloudSettingsHook(getAppContext());
    }
}
