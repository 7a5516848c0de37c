package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

/**
 * Sets Application entry point to the Welcome flow if the welcome flow hasn't been completed yet.
 * 
 */
public class WelcomeHookFactory extends AbstractHookFactory {

    /**
     * Instantiates a new WelcomeHookFactory.
     * @param appContext the AppContext the instantiated Hook will use to interact with.
     */
    public WelcomeHookFactory(final AppContext appContext) {
        // Each hook this factory creates shares the AppContext passed in here.
        super(appContext);
    }

    /**
     * A new WelcomeHook is returned on every call.
     */
    @Override
    public Hook createHook() {
        return new WelcomeHook(getAppContext());
    }
}
