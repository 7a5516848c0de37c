/*
 * Builds the full reset phase: the same cloud, navigation, settings and account resets as the base
 * reset, plus deletion of all content, with the restart factory last. Map reselection and
 * skipped-update reset are not part of it.
 */
package com.obsatro.navui.mobileappkit.lifecycle.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.DeleteAllContentHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RemoveAccountHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetAppSettingsHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetNavCloudHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ResetNavKitHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RestartAppHookFactory;

/**
 * Reset app, all content etc.
 */
public class AppResetFullPhaseFactory implements PhaseFactory {
    /**
     * Created once per factory, so every createPhase call adds to and returns this same instance.
     */
    private final Phase phase = new MobilePhase();

    @Override
    public Phase createPhase(final AppContext appContext) {

        final ResetNavCloudHookFactory resetNavCloudHookFactory = new ResetNavCloudHookFactory(appContext);
        final ResetNavKitHookFactory resetNavKitHookFactory = new ResetNavKitHookFactory(appContext);
        final ResetAppSettingsHookFactory resetAppSettingsHookFactory = new ResetAppSettingsHookFactory(appContext);
        final RemoveAccountHookFactory removeAccountHookFactory = new RemoveAccountHookFactory(appContext);
        // Content deletion is added after account removal and before the restart.
        final DeleteAllContentHookFactory deleteAllContentHookFactory = new DeleteAllContentHookFactory(appContext);
        final RestartAppHookFactory restartAppHookFactory = new RestartAppHookFactory(appContext);

        // Hook factories are added in this order, and the restart factory goes in last.
        phase.addHookFactory(resetNavCloudHookFactory);
        phase.addHookFactory(resetNavKitHookFactory);
        phase.addHookFactory(resetAppSettingsHookFactory);
        phase.addHookFactory(removeAccountHookFactory);
        phase.addHookFactory(deleteAllContentHookFactory);
        phase.addHookFactory(restartAppHookFactory);

        return phase;
    }

}
