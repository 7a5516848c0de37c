/*
 * Turns one received JSON intent into a recognition result. performRecognition blocks on the
 * owning mode's receiver, then reports the result through the event responder, and stop() can end
 * that wait early.
 */
package com.obsatro.navui.speechengineport.service.asrmode;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessType;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

class JsonRecognitionTask extends RecognitionTask {

    private static final String TASKTAG = "JsonRecognitionTask";

    private final RecognitionProcessTypeDetails mRecognitionProcessTypeDetails;

    final JsonMode mMode;

    /**
     * Volatile so the write in stop() on one thread is seen by performRecognition on another.
     */
    private volatile boolean mStopRequested;

    /**
     * Constructor.
     *
     * @param mode The JSON mode that owns this task.
     * @param recognitionControl The recognition control interface to manage the recognizer.
     * @param eventResponder The interface to generate responses towards recognition events.
     * @param processingTypeDetails Additional details regarding type of recognition process.
     */
    public JsonRecognitionTask(final JsonMode mode, final VoconEngineController recognitionControl,
        final ClientEventResponder eventResponder,
        final RecognitionProcessTypeDetails processingTypeDetails) {
        super(recognitionControl, eventResponder);
        this.mMode = mode;
        mRecognitionProcessTypeDetails = processingTypeDetails;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.RecognitionTask
     * #performRecognition()
     */
    @Override
    protected int performRecognition() {
        // Checking the flag first means a task stopped before it runs skips the wait entirely and
        // returns 0.
        if (!mStopRequested && mMode.mInputReceiver.holdForIntent(45000L)) {

            mEventResponder.notifyRecognitionBegin();
            // Utterance processes get only the begin and result events; any other type also gets
            // mic opened before the result and mic closed after it.
            if (mRecognitionProcessTypeDetails.getType() != RecognitionProcessType.Utterance) {
                mEventResponder.notifyMicOpened();
            }

            mEventResponder.sendResult(mMode.mInputReceiver.getResult());

            if (mRecognitionProcessTypeDetails.getType() != RecognitionProcessType.Utterance) {
                mEventResponder.notifyMicClosed();
            }
        } else {
            // A failed wait with no stop requested is treated as a timeout and thrown; after a
            // stop it falls through to return 0.
            if (!mStopRequested) {
                throw new RuntimeException("Timeout while waiting for json intent");
            }
        }

        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.obsatro.navui.speechengineport.service.RecognitionTask #stop(boolean)
     */
    @Override
    public void stop(final boolean immediate) {
        // Set before cancel(), so if cancelling ends the wait without an intent,
        // performRecognition already sees the stop and does not throw.
        mStopRequested = true;
        mMode.mInputReceiver.cancel();
    }
}
