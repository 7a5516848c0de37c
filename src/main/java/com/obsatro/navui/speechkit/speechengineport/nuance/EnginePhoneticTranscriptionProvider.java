package com.obsatro.navui.speechkit.speechengineport.nuance;

/**
 * Transcribes words with the engine.
 */
public interface EnginePhoneticTranscriptionProvider {

    String getTranscription(String word, String language);
}
