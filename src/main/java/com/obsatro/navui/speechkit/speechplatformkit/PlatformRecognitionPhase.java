package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Indicates the current stage in the process of performing a recognition. See #onRecognitionPhaseChanged in the PlatformRecognitionPhaseObserver interface.
 */
public enum PlatformRecognitionPhase {

    /**
     * The state right before a recognition is started.
     */
    PRE_RECOGNITION_START
}
