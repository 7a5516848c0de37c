package com.obsatro.navui.speechengineport.v2;

/**
 * Interface definition for the different recognition phases.
 */
public enum EngineRecognitionPhase {
    /** Recognition is started. */
    PRE_RECOGNITION_STARTED,
}
