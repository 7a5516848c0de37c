/*
 * Builds the download phase for one Content item: a space check bound to that content, then a
 * Wi-Fi check. setContent must be called before createPhase.
 */
package com.obsatro.navui.mobileappkit.lifecycle.phases;

import com.google.common.base.Preconditions;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.MobilePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.CheckSpaceHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.CheckWifiHookFactory;

/**
 * The Download sequence for contents.
 */
public class DownloadSequencePhaseFactory implements PhaseFactory {
    /**
     * Created once per factory, so repeated createPhase calls add to and return this same
     * instance.
     */
    private final Phase phase = new MobilePhase();
    /**
     * Stays null until setContent is called, and only the space check uses it.
     */
    private Content content;

    @Override
    public Phase createPhase(final AppContext appContext) {
        // Guava checkNotNull throws NullPointerException with this message when setContent has not
        // been called, before any hook factory is added.
        Preconditions.checkNotNull(content, "CheckSpacePhase requires Content to be set before creation"); //$NON-NLS-1$
        final CheckSpaceHookFactory checkSpaceHook = new CheckSpaceHookFactory(appContext, content);
        final CheckWifiHookFactory checkWifiHook = new CheckWifiHookFactory(appContext);
        phase.addHookFactory(checkSpaceHook);
        phase.addHookFactory(checkWifiHook);

        return phase;
    }

    /**
     * Sets the content for this download queue
     * @param content the content
     */
    public void setContent(final Content content) {
        // Affects only later createPhase calls, since the space check factory is built at
        // creation.
        this.content = content;
    }

}
