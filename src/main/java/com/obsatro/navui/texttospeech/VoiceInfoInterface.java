package com.obsatro.navui.texttospeech;

import java.util.Locale;

/**
 * Describes one voice from getAvailableVoices. getGender returns true for male, and setEngineName
 * is the only setter.
 */
public interface VoiceInfoInterface {
    /**
     * This interface descibe the information provided by the new TTS engine
     * 
     * @return boolean , true means male
     */
    boolean getGender();

    /**
     * @return native language id of the voice
     */
    int getLangId();

    /**
     * @return name of the voice
     */
    String getName();

    /**
     * @return age of the voice
     */
    String getAge();

    /**
     * @return local information
     */
    Locale getLocale();

    /**
     * set the name of the engine (name of the voice)
     */
    void setEngineName(String speechEngineName);

    /**
     * get the name of the engine
     * 
     * @return String name of the engine
     */
    String getEngineName();
}
