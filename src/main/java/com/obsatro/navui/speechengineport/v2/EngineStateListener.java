package com.obsatro.navui.speechengineport.v2;

/**
 * Interface definition for a speech engine state listener object.
 */
public interface EngineStateListener {

    /**
     * Called when speech engine reported to be ready.
     */
    public void onEngineReady();

    /**
     * Called when speech engine reported as broken and needs reinitializing.
     */
    public void onEngineUnavailable();

    /**
     * Called when language is not supported for speech recognition.
     */
    public void onEngineLanguageNotSupported();

    /**
     * Called when client initiated speech recognition while other client is using speech engine.
     */
    public void onEngineCurrentlyInUse();


}
