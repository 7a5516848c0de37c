package com.obsatro.navui.speechkit.speechenginekit;

/**
 * Gives the phonetic transcription of a text in the current speech language.
 */
public interface PhoneticTranscriptionProvider {

    /**
     * @return the transcription, or null when it can't be made.
     */
    String getPhoneticTranscription(String text);

    boolean isPhoneticTranscriptionSupported();
}
