/*
 * Builds the shutdown phase holding one app-kit shutdown hook factory; each call returns a fresh
 * phase.
 */
package com.obsatro.navui.mobileappkit.lifecycle.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ShutdownAppKitHookFactory;

/**
 * The Application shutdown phase.
 *
 */
public class ShutdownPhaseFactory implements PhaseFactory {

    @Override
    public Phase createPhase(final AppContext appContext) {
        // A new phase per call, so repeated calls do not share hook factories.
        Phase phase = new MobilePhase();
        phase.addHookFactory(new ShutdownAppKitHookFactory(appContext));
        return phase;
    }
}
