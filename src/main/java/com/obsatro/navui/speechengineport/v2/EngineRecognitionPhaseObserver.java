package com.obsatro.navui.speechengineport.v2;

/**
 * Interface definition for a speech engine recognition phase observer.
 */
public interface EngineRecognitionPhaseObserver {

    /**
     * Method for notification of recognition phase changes. Note that this method is called on the
     * recognition thread.
     */
    public void onRecognitionPhaseChanged(EngineRecognitionPhase recognitionPhase);
}
