/*
 * Base for recognition tasks driven through a RecognitionControlInterface; stop asks the
 * recognizer to stop and then blocks the caller until it is idle or ten seconds pass.
 */
package com.obsatro.navui.speechengineport.service;

import android.os.SystemClock;

import com.obsatro.navui.util.Log;

/**
 * Represents a base class for AudioRecognition task.
 *
 */
public abstract class AudioRecognitionTask extends RecognitionTask {

    private static final String TAG = "AudioRecognitionTask";
    protected final RecognitionControlInterface mRecognitionControl;

    /**
     * Constructs a {@link AudioRecognitionTask}.
     * @param voconEngineController
     *            The {@link VoconEngineController} which created this task.
     * @param recognitionControl
     *            The {@link RecognitionControlInterface} to control the recognition process.
     */
    protected AudioRecognitionTask(
            final VoconEngineController voconEngineController,
            final ClientEventResponder clientEventResponder,
            final RecognitionControlInterface recognitionControl
            ) {
        super(voconEngineController, clientEventResponder);
        mRecognitionControl = recognitionControl;
    }

    @Override
    public void stop(boolean abort) {
        mRecognitionControl.stopRecognition(abort);

        // Polling every 100 ms for at most 10000 ms gives about 100 checks; wait also returns
        // early if this object is notified.
        final int TIMEOUT_MS = 10000;
        final int POLL_DELAY = 100;
        final long timeBeforeWaiting = SystemClock.elapsedRealtime();
        synchronized (this) {
            try {
                while (mRecognitionControl.isRecognizerBusy() && SystemClock.elapsedRealtime()-timeBeforeWaiting < TIMEOUT_MS) {
                    wait(POLL_DELAY);
                }
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
        // A timeout produces no log, because the recognizer is then still busy.
        if (Log.debugEnabled && !mRecognitionControl.isRecognizerBusy()) {
            Log.d(TAG, "Finished waiting for recognizer in: " + (SystemClock.elapsedRealtime() - timeBeforeWaiting) + " ms");
        }
    }
}
