package com.obsatro.navui.speechengineport.v2;

import com.obsatro.navui.util.Parameters;

/**
 * Interface definition for a speech engine controller object.
 */
public interface EngineController {

    /**
     * Starts the engine.
     *
     * @param startParams The start parameters for the engine.
     */
    public void start(Parameters startParams);

    /**
     * Shuts down the engine.
     */
    public void shutdown();

    /**
     * Adds an engine state listener to the controller.
     *
     * @param engineStateListener The engine state listener to add this listener.
     */
    public void addEngineStateListener(final EngineStateListener engineStateListener);

    /**
     * Removes an engine state listener from the controller.
     *
     * @param engineStateListener The engine state listener to remove this listener.
     */
    public void removeEngineStateListener(final EngineStateListener engineStateListener);

    /**
     * Adds a microphone state listener to the controller.
     *
     * @param microphoneStateListener The microphone state listener to add this listener.
     */
    public void addMicrophoneStateListener(final MicrophoneStateListener microphoneStateListener);

    /**
     * Removes a microphone state listener from the controller.
     *
     * @param microphoneStateListener The microphone state listener to remove this listener.
     */
    public void removeMicrophoneStateListener(final MicrophoneStateListener microphoneStateListener);

    /**
     * Gets the engine recognition controller associated with this controller.
     *
     * @return The returned engine recognition controller.
     */
    public EngineRecognitionController getRecognitionController();

}
