package com.obsatro.navui.speechengineport.v2;

/**
 * Interface definition for a speech engine recognition callback object.
 */
public interface EngineRecognitionCallback {

    /**
     * Called when end of speech is detected during speech recognition.
     */
    public void onEndOfSpeechDetected();

    /**
     * Called when new (intermediate or final) recognition result is available.
     *
     * @param result
     *            The returned recognition result.
     */
    public void onRecognitionResult(final Object result);

    /**
     * Called when recognition has finished.
     */
    public void onRecognitionFinished();

    /**
     * Called when recognition has given an error.
     *
     * @param error
     *            The return engine recognition error.
     */
    public void onRecognitionError(final EngineRecognitionError error);

}
