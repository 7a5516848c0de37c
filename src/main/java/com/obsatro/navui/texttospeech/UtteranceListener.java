package com.obsatro.navui.texttospeech;

/**
 * Receives start and completion callbacks, each identified by an utterance ID string.
 */
public interface UtteranceListener {
    /**
     * This method is called every word ans send a callback
     * 
     * @param uttId String
     */
    void onUtteranceCompleted(String uttId);

    /**
     * This method send a call back when a word stat needing to be spoken.
     * 
     * @param uttId String
     */
    void onUtteranceStarted(String uttId);
}
