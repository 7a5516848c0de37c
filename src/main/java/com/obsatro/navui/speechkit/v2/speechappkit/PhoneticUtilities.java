package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * Callers should check isPhoneticTranscriptionSupported before requesting a transcription.
 */
public interface PhoneticUtilities {

    /**
     * Checks if phonetic transcription functionality is supported.
     */
    boolean isPhoneticTranscriptionSupported();

    /**
     * Transforms text to phonetics.
     */
    String getPhoneticTranscription(String text);

}
