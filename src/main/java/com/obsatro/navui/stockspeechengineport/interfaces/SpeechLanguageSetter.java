package com.obsatro.navui.stockspeechengineport.interfaces;

/**
 * A common interface to the engine port for setting the language.
 *
 */
public interface SpeechLanguageSetter {

    /**
     * Change the language of the speech engine.
     *
     * @param language the new language to use.
     * @return true if language has actually changed, else false.
     */
    boolean setLanguage(String language);
}
