/*
 * Placeholder interaction that does nothing: its start never reports success, and its start, stop
 * and observer calls are ignored, so no finish callback ever reaches an observer.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import com.obsatro.navui.sigspeechappkit.SpeechInteraction;
import com.obsatro.navui.sigspeechappkit.SpeechInteraction$SpeechInteractionObserver;

public class EmptyInteraction implements SpeechInteraction {

    @Override
    public boolean startSuccessfully() {
        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop(boolean partialResult) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void setObserver(SpeechInteraction$SpeechInteractionObserver observer) {

    }
}
