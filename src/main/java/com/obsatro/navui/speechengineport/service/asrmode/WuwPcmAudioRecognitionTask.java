package com.obsatro.navui.speechengineport.service.asrmode;

import com.obsatro.navui.speechengineport.service.AudioRecognitionTask;
import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionControlInterface;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessType;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * This class is a runnable task which performs recognition based on recorded speech input. For
 * continuous recognition processes it sends up the initial events and then starts the
 * recognition; otherwise it does nothing.
 */
class WuwPcmAudioRecognitionTask extends AudioRecognitionTask {

    private static final String TASK_TAG = "WuwPcmAudioRecognitionTask";

    private final RecognitionProcessTypeDetails mRecognitionProcessingTypeDetails;

    /**
     * Instantiates a new recognition task.
     *
     * @param engineController The engine controller passed to the base task.
     * @param eventResponder The interface to generate responses towards recognition events.
     * @param recognitionProcessingTypeDetails Additional details regarding type of recognition
     *            process.
     * @param recognitionControl The recognition control interface to manage the recognizer.
     */
    protected WuwPcmAudioRecognitionTask(final VoconEngineController engineController,
        final ClientEventResponder eventResponder,
        final RecognitionProcessTypeDetails recognitionProcessingTypeDetails,
        RecognitionControlInterface recognitionControl) {
        super(engineController, eventResponder, recognitionControl);
        mRecognitionProcessingTypeDetails = recognitionProcessingTypeDetails;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.RecognitionTask#performRecognition()
     */
    @Override
    protected int performRecognition() {

        int res = 0;
        if (mRecognitionProcessingTypeDetails.getType() == RecognitionProcessType.Continuous) {
            mEventResponder.notifyRecognitionBegin();
            mEventResponder.notifyMicOpened();

            res = mRecognitionControl.beginRecognition(mRecognitionProcessingTypeDetails);
        }
        return res;

    }
}
