package com.obsatro.navui.speechkit.speechenginekit;

/**
 * Phases of a recognition session reported to a {@link RecognitionPhaseObserver}.
 */
public enum RecognitionPhase {
    PRE_RECOGNITION_START
}
