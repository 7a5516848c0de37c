/*
 * Creates a new post-initialisation hook for the factory's AppContext on each createHook call, so
 * settings and kits are looked up per hook.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class PostInitializationHookFactory extends AbstractHookFactory {
    public PostInitializationHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new PostInitializationHookFactory$PostInitializationHook(getAppContext());
    }
}
