package com.obsatro.navui.sigspeechappkit;

/**
 * Listener for SpeechInteraction events.
 */
public interface SpeechInteraction$SpeechInteractionObserver {

    /**
     * Called when interaction is finished.
     *
     * @param interaction that is finished.
     */
    void onInteractionFinished(final SpeechInteraction interaction);
}
