package com.obsatro.navui.speechkit.speechenginekit;

/**
 * Receives the events of one recognition session.
 */
public interface RecognitionCallback {

    /**
     * @param rawResult the result as the engine gave it.
     * @param processedResult the result parsed by the grammars, or null.
     */
    void onRecognitionResult(Object rawResult, Object processedResult);

    void onRecognitionFinished();

    void onRecognitionError(RecognitionError error);

    void onEndOfSpeechDetected();
}
