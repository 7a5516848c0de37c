package com.obsatro.navui.texttospeech;

/**
 * Callback class used for tts engine initialization state retrieval
 */
public interface OnInitListener {
    /**
     * Callback triggered during TextToSpeech engine initialization.
     * 
     * @param status Indicates whether the engine has been successfully initialized
     */
    void onInit(int status);
}
