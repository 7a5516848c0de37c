/*
 * Builds the base app reset phase from seven hook factories sharing one AppContext. Cloud and
 * navigation resets, app settings reset, account removal, map reselection and skipped-update reset
 * are added, with the restart factory last. Content is not deleted here, unlike the full reset.
 */
package com.obsatro.navui.mobileappkit.lifecycle.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RemoveAccountHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ReselectMapHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetAppSettingsHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetNavCloudHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetNavKitHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetSkippedUpdatesHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RestartAppHookFactory;

/**
 * Base app reset phase factory.
 *
 */
public class AppResetBasePhaseFactory implements PhaseFactory {
    /**
     * Created once per factory, so every createPhase call adds to and returns this same instance.
     */
    private final Phase phase = new MobilePhase();

    @Override
    public Phase createPhase(final AppContext appContext) {

        // Each factory gets the caller's AppContext; none is created before createPhase runs.
        final ResetNavCloudHookFactory resetNavCloudHookFactory = new ResetNavCloudHookFactory(appContext);
        final ResetNavKitHookFactory resetNavKitHookFactory = new ResetNavKitHookFactory(appContext);
        final ResetAppSettingsHookFactory resetAppSettingsHookFactory = new ResetAppSettingsHookFactory(appContext);
        final RemoveAccountHookFactory removeAccountHookFactory = new RemoveAccountHookFactory(appContext);
        final ReselectMapHookFactory reselectMapHookFactory = new ReselectMapHookFactory(appContext);
        final ResetSkippedUpdatesHookFactory resetSkippedUpdatesHookFactory = new ResetSkippedUpdatesHookFactory(appContext);
        final RestartAppHookFactory restartAppHookFactory = new RestartAppHookFactory(appContext);

        // Hook factories are added in this order, and the restart factory goes in last.
        phase.addHookFactory(resetNavCloudHookFactory);
        phase.addHookFactory(resetNavKitHookFactory);
        phase.addHookFactory(resetAppSettingsHookFactory);
        phase.addHookFactory(removeAccountHookFactory);
        phase.addHookFactory(reselectMapHookFactory);
        phase.addHookFactory(resetSkippedUpdatesHookFactory);
        phase.addHookFactory(restartAppHookFactory);

        // The returned phase is the field, not a new object per call.
        return phase;
    }

}
