package com.obsatro.navui.mobileappkit.lifecycle;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.HookFactory;
import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.ContentHook;
import com.obsatro.navui.mobileappkit.lifecycle.phases.DownloadSequencePhaseFactory;

/**
 * Runs the checks before a content download (disk space, Wi-Fi) as the download sequence phase.
 */
public class DownloadLifecycleManager extends LifecycleManager {

    private final DownloadSequencePhaseFactory downloadSequencePhaseFactory = new DownloadSequencePhaseFactory();

    public DownloadLifecycleManager() {
        addPhase(LifecyclePhase.DOWNLOAD_SEQUENCE, downloadSequencePhaseFactory);
    }

    /**
     * Gives the content to download to the phase and to each of its content hooks. Must be called
     * after {@link #initialize}.
     */
    public void populateContentHooksWithContent(final Content content) {
        downloadSequencePhaseFactory.setContent(content);
        try {
            for (final HookFactory hookFactory : getPhase(LifecyclePhase.DOWNLOAD_SEQUENCE).getHookFactories()) {
                if (hookFactory instanceof ContentHook) {
                    ((ContentHook) hookFactory).setContent(content);
                }
            }
        } catch (final LifecycleException e) {
            throw new IllegalStateException(e);
        }
    }
}
