package com.obsatro.navui.promptport;

/**
 * Base type for the engines handed out by AudioEngineContext.getEngineImplementation.
 * SystemAudioPlayer, SystemTextToSpeech and SystemAudioPolicyPool extend it.
 */
public interface AudioEngine {

    /**
     * Releases all allocated resources from the AudioEngine.
     */
    void release();
}
