/*
 * Wraps any SpeechInteraction with a SpeechInteractionType tag and delegates every call to the
 * inner interaction. A null inner interaction is tolerated: start never succeeds and the other
 * calls do nothing. Finish callbacks are routed through a forwarding observer, so observers
 * receive this wrapper rather than the inner object.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import com.obsatro.navui.sigspeechappkit.SpeechInteraction;
import com.obsatro.navui.sigspeechappkit.SpeechInteraction$SpeechInteractionObserver;

public class TypedSpeechInteraction implements SpeechInteraction {

    private final SpeechInteraction interaction;
    private final SpeechInteractionType type;

    public TypedSpeechInteraction(SpeechInteractionType type, final SpeechInteraction interaction) {
        this.interaction = interaction;
        this.type = type;
    }

    @Override
    public boolean startSuccessfully() {
        return interaction != null && interaction.startSuccessfully();
    }

    @Override
    public void start() {
        if (interaction != null) {
            interaction.start();
        }
    }

    @Override
    public void stop(boolean partialResult) {
        if (interaction != null) {
            interaction.stop(partialResult);
        }
    }

    @Override
    public void stop() {
        if (interaction != null) {
            interaction.stop();
        }
    }

    /**
     * The forwarder is installed on the inner interaction on each call. The stored observer is
     * read only when a finish arrives, so a later setObserver, even with null, takes effect
     * without reinstalling anything.
     */
    @Override
    public void setObserver(SpeechInteraction$SpeechInteractionObserver observer) {
        this.observer = observer;
        if (interaction != null) {
            interaction.setObserver(forwardingObserver);
        }
    }

    public SpeechInteractionType getType() {
        return this.type;
    }


    private SpeechInteraction$SpeechInteractionObserver observer;

    private final SpeechInteraction$SpeechInteractionObserver forwardingObserver = new SpeechInteraction$SpeechInteractionObserver() {

        @Override
        public void onInteractionFinished(SpeechInteraction interaction) {
            // With no observer set, the finish is dropped.
            if (observer != null) {
                observer.onInteractionFinished(TypedSpeechInteraction.this);
            }
        }
    };
}
