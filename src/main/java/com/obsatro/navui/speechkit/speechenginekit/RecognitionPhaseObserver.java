package com.obsatro.navui.speechkit.speechenginekit;

/**
 * Observes the phases of a recognition session.
 */
public interface RecognitionPhaseObserver {

    void onRecognitionPhaseChanged(RecognitionPhase phase);
}
