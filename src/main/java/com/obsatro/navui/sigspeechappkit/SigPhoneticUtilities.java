package com.obsatro.navui.sigspeechappkit;

import com.obsatro.navui.speechkit.speechenginekit.PhoneticTranscriptionProvider;
import com.obsatro.navui.speechkit.v2.speechappkit.PhoneticUtilities;

/**
 * Implementation of the phonetic utilities interface for SigSpeechAppKit.
 */
public class SigPhoneticUtilities implements PhoneticUtilities {

    private final PhoneticTranscriptionProvider    provider;

    /**
     * Creates a new instance .
     *
     * @param provider
     *            the provider used to obtain the phonetic transcription.
     */
    public SigPhoneticUtilities(PhoneticTranscriptionProvider provider) {
        // Rejecting null here lets both methods delegate without checking.
        if (provider == null) {
            throw new IllegalArgumentException("Phonetic transcription provider is null.");
        }
        this.provider = provider;
    }

    @Override
    public String getPhoneticTranscription(String word) {
        return provider.getPhoneticTranscription(word);
    }

    @Override
    public boolean isPhoneticTranscriptionSupported() {
        return provider.isPhoneticTranscriptionSupported();
    }

}
