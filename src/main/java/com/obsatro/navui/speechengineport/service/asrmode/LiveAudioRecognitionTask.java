package com.obsatro.navui.speechengineport.service.asrmode;

import android.os.SystemClock;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionControlInterface;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessType;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;
import com.obsatro.navui.util.Log;

/**
 * This class is a runnable task which performs recognition. This task will invoke a method on the
 * {@link RecognitionControlInterface} and afterwards, will generate proper events from the provided
 * {@link ClientEventResponder} The task publishes proper events depending of the result of the
 * recognition process.
 */
class LiveAudioRecognitionTask extends RecognitionTask {

    /** The Constant TASKTAG. */
    private static final String TASKTAG = "LiveAudioRecognitionTask";

    private final RecognitionControlInterface mRecognitionControl;

    private final RecognitionProcessTypeDetails mRecognitionProcessingTypeDetails;

    /**
     * Used to mark if the recognition is To proceed or not.
     */
    private boolean mShouldPerformRecognition = true;

    /**
     * Used to mark if the recognition is started or not.
     */
    private boolean mRecognitionStarted;

    /**
     * Instantiates a new recognition task.
     *
     * @param engineController The engine controller passed to the base task.
     * @param eventResponder The interface to generate responses towards recognition events.
     * @param recognitionControl The recognition control interface to manage the recognizer.
     * @param recognitionProcessingTypeDetails Additional details regarding type of recognition
     *            process.
     */
    public LiveAudioRecognitionTask(VoconEngineController engineController,
        ClientEventResponder eventResponder, RecognitionControlInterface recognitionControl,
        RecognitionProcessTypeDetails recognitionProcessingTypeDetails) {
            super(engineController, eventResponder);
            mRecognitionControl = recognitionControl;
            mRecognitionProcessingTypeDetails = recognitionProcessingTypeDetails;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.RecognitionTask #performRecognition()
     */
    @Override
    protected int performRecognition() {
        int res = 0;
        boolean doRecognition;
        synchronized (this) {
            if (Log.DEBUG) {
                new StringBuilder("performRecognition: ").append(mShouldPerformRecognition);
            }
            doRecognition = mShouldPerformRecognition;
            if (doRecognition) {
                mRecognitionStarted = true;
            }
        }
        if (doRecognition) {
            mEventResponder.notifyRecognitionBegin();
            if (mRecognitionProcessingTypeDetails.getType() != RecognitionProcessType.Utterance) {
                mEventResponder.notifyMicOpened();
            }
            res = mRecognitionControl.beginRecognition(mRecognitionProcessingTypeDetails);
            synchronized (this) {
                mRecognitionStarted = false;
            }
        }

        return res;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.RecognitionTask #stop(boolean)
     */
    @Override
    public void stop(final boolean immediate) {
        synchronized (this) {
            mShouldPerformRecognition = false;
            if (mRecognitionStarted) {
                if (!immediate) {
                    waitForRecognitionToStart();
                }
                mRecognitionStarted = false;
            }
        }
        mRecognitionControl.stopRecognition(immediate);
        if (!immediate) {
            waitForRecognitionToStop();
        }
    }

    private void waitForRecognitionToStart() {
        long currentTimeStamp = SystemClock.elapsedRealtime();
        try {
            synchronized (this) {
                while (!mRecognitionControl.isRecognizerBusy() && SystemClock.elapsedRealtime()
                    - currentTimeStamp < 1000L) {
                    wait(50L);

                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (Log.DEBUG && mRecognitionControl.isRecognizerBusy()) {
            new StringBuilder("Finished waiting for recognizer in: ").append(SystemClock
                .elapsedRealtime() - currentTimeStamp).append(" ms");
        }
    }

    private void waitForRecognitionToStop() {
        synchronized (this) {
            long currentTimeStamp = SystemClock.elapsedRealtime();
            try {
                synchronized (this) {
                    while (mRecognitionControl.isRecognizerBusy() && SystemClock.elapsedRealtime()
                        - currentTimeStamp < 1000L) {
                        wait(50L);

                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (Log.DEBUG && !mRecognitionControl.isRecognizerBusy()) {
                new StringBuilder("Finished waiting for recognizer in: ").append(SystemClock
                    .elapsedRealtime() - currentTimeStamp).append(" ms");
            }
        }
    }

}
