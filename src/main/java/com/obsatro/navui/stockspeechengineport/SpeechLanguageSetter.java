package com.obsatro.navui.stockspeechengineport;

/**
 * An API to set the language to be used by the Nuance engine.
 */
public interface SpeechLanguageSetter {
    /**
     * Sets the language of subsequent speech recognitions.
     *
     * @param languageCode the nuance language code
     */
    void setLanguage(String languageCode);
}
