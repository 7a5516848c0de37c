/*
 * Builds a reset phase with a single hook factory that clears application data and kills the app,
 * with no separate restart hook.
 */
package com.obsatro.navui.mobileappkit.lifecycle.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ClearApplicationDataAndKillAppFactory;

/**
 * Reset app by clearing the application data and killing the app.
 */
public class AppResetHardPhaseFactory implements PhaseFactory {

    /**
     * Created once per factory, so every createPhase call adds to and returns this same instance.
     */
    private final Phase phase = new MobilePhase();

    @Override
    public Phase createPhase(final AppContext appContext) {

        final ClearApplicationDataAndKillAppFactory clearAppData = new ClearApplicationDataAndKillAppFactory(appContext);
        phase.addHookFactory(clearAppData);

        return phase;
    }

}
