/*
 * Builds the main running phase holding one running-state hook factory; each call returns a fresh
 * phase.
 */
package com.obsatro.navui.mobileappkit.lifecycle.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RunningStateHookFactory;

/**
 * The Application main running phase.
 *
 */
public class RunningPhaseFactory implements PhaseFactory {

    @Override
    public Phase createPhase(final AppContext appContext) {
        // A new phase per call, so repeated calls do not accumulate hook factories.
        final Phase phase = new MobilePhase();
        final RunningStateHookFactory runningStateHook = new RunningStateHookFactory(appContext);
        phase.addHookFactory(runningStateHook);
        return phase;
    }

}
