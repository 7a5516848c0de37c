/*
 * Creates a new speech-recognition init hook, bound to this factory's app context, on each call.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class InitAsrHookFactory extends AbstractHookFactory {

    public InitAsrHookFactory(AppContext appContext) {
        super(appContext);
    }

    @Override
    public Hook createHook() {
        return new InitAsrHookFactory$InitAudioHook(getAppContext());
    }
}
