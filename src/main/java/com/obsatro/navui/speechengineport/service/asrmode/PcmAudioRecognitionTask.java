package com.obsatro.navui.speechengineport.service.asrmode;

import com.obsatro.navui.speechengineport.service.AudioRecognitionTask;
import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionControlInterface;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessType;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * This class is a runnable task which performs recognition based on recorded speech input. It
 * sends up the initial event, waits until recorded audio is available, and then starts the
 * recognition.
 */
class PcmAudioRecognitionTask extends AudioRecognitionTask {

    private static final String TASK_TAG = "PcmAudioRecognitionTask";

    private final RecognitionProcessTypeDetails mRecognitionProcessingTypeDetails;

    final PcmAudioMode mMode;

    private volatile boolean mStopRequested;

    /**
     * Instantiates a new recognition task.
     *
     * @param mode The PCM audio mode that owns this task.
     * @param engineController The engine controller passed to the base task.
     * @param eventResponder The interface to generate responses towards recognition events.
     * @param recognitionProcessingTypeDetails Additional details regarding type of recognition
     *            process.
     * @param recognitionControl The recognition control interface to manage the recognizer.
     */
    protected PcmAudioRecognitionTask(PcmAudioMode mode, final VoconEngineController engineController,
        final ClientEventResponder eventResponder, final RecognitionProcessTypeDetails recognitionProcessingTypeDetails,
        RecognitionControlInterface recognitionControl) {
            super(engineController, eventResponder, recognitionControl);
            mMode = mode;
            mRecognitionProcessingTypeDetails = recognitionProcessingTypeDetails;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.RecognitionTask#performRecognition()
     */
    @Override
    protected int performRecognition() {

        int res = 0;
        if (mRecognitionProcessingTypeDetails.getType() != RecognitionProcessType.Utterance) {

            if (!mStopRequested && mMode.mInputReceiver.holdForIntent(15000L)) {
                mEventResponder.notifyRecognitionBegin();
                mEventResponder.notifyMicOpened();

                res = mRecognitionControl.beginRecognition(mRecognitionProcessingTypeDetails);
            } else {
                if (!mStopRequested) {
                    throw new RuntimeException("Timeout while waiting for pcm intent");
                }
            }
        } else {
            res = mRecognitionControl.beginRecognition(mRecognitionProcessingTypeDetails);
        }
        return res;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.AudioRecognitionTask
     * #stop(boolean)
     */
    @Override
    public void stop(final boolean immediate) {
        mStopRequested = true;
        mMode.mInputReceiver.cancel();
        super.stop(immediate);
    }
}
