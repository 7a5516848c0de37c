package com.obsatro.navui.texttospeech;

import java.util.HashMap;
import java.util.List;

/**
 * speak, stop and setUtteranceListener report their outcome as an int status rather than by
 * exception, so callers must check the returned value. Call shutdown last because it releases
 * loaded voice data.
 */
public interface TextToSpeechEngineInterface {
    /**
     * Sets the listener that gets a callback when an utterance starts or finishes speaking.
     * 
     * @param listener the utterance listener
     * 
     */
    int setUtteranceListener(UtteranceListener listener);

    /**
     * add a sentence to the queue. the queuemode represent the possibility to add the speech to the
     * queue or to clear it. The port of the speech is set to mono only
     * 
     * @param text
     * @param utteranceId
     * @param queue
     * @param params mono 0:stereo, 1:mono, 2:LEFT -- RIGHT--
     * 
     */
    int speak(String text, String utteranceId, int queue, HashMap<String, String> params);

    /**
     * stops the prompt from speaking.
     */
    int stop();

    /**
     * Returns whether the engine is currently speaking.
     */
    boolean isSpeaking();

    /**
     * Query the list of known TTS voices on the running system.
     */
    List<VoiceInfoInterface> getAvailableVoices();

    /**
     * Release any system resource held by this TextToSpeech, including any loaded TTS voice data.
     */
    void shutdown();

    /**
     * return the default engine's name. The engine is selected form the TTS options.
     */
    String getDefaultEngine();

}
