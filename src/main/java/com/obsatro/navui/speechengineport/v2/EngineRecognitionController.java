package com.obsatro.navui.speechengineport.v2;

import com.obsatro.navui.util.Parameters;

import java.util.List;

/**
 * Interface definition for a speech engine recognition controller object.
 */
public interface EngineRecognitionController {

    /**
     * Asynchronous call to begin speech recognition. Any recognition results will be returned in
     * the listener.
     *
     * @param grammars The grammars to use.
     * @param parameters The grammar parameters to use.
     * @param recognitionCallback The recognition callback associated with this engine recognition.
     * @param recognitionPhaseObserver The recognition phase observer associated with this engine recognition.
     */
    public void beginRecognition(List<Grammar> grammars, Parameters parameters,
            EngineRecognitionCallback recognitionCallback, EngineRecognitionPhaseObserver recognitionPhaseObserver);

    /**
     * Stops speech recognition immediately. Returns only once SpeechEngine is stopped.
     */
    public void stopRecognition();

    /**
     * Utility method used to determine whether the supplied input language has been covered by the speech
     * engine implementation.
     *
     * @param languageCode the input language to be checked
     * @return boolean indicating whether language is supported
     */
    public boolean isLanguageSupported(final String languageCode);

    /**
     * Returns whether SpeechEngine is running.
     * @return True if engine is running, false otherwise
     */
    public boolean isRecognitionOngoing();
}
