/*
 * Creates a new audio init hook, which sets up the prompt kit, bound to this factory's app context
 * on each call.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class InitAudioHookFactory extends AbstractHookFactory {

    public InitAudioHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new InitAudioHookFactory$InitAudioHook(getAppContext());
    }

}
