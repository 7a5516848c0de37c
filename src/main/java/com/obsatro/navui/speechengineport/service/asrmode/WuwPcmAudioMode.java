/*
 * Variant of PCM intent input built on a WuwPcmInputReceiver. On activation the receiver becomes
 * the recording provider of the recorded speech input and is registered, and on deactivation it is
 * unregistered. Tasks created here are not given the mode, only the engine controller, responder,
 * process details and stored recognition control. Per WuwPcmAudioRecognitionTask, only Continuous
 * processes begin recognition.
 */
package com.obsatro.navui.speechengineport.service.asrmode;

import android.content.Context;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionControlInterface;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.speechinputport.RecordedSpeechInput;
import com.obsatro.navui.speechinputport.WuwPcmInputReceiver;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * Mode for wake-up-word mode.
 */
public class WuwPcmAudioMode extends AsrMode {

    private static final String TAG = "WuwPcmAudioMode";

    /**
     * MODE_ID.
     */
    public static final String MODE_ID = "WUW_PCM_AUDIO";

    private final RecordedSpeechInput mRecordedSpeechInput;

    private final RecognitionControlInterface mRecognitionControl;

    private final WuwPcmInputReceiver mWuwInputReceiver;

    /**
     * True only between onActivation and the next onDeactivation, so onDeactivation skips
     * unregister when the receiver was never registered or was already unregistered.
     */
    private boolean mIsRegistered = false;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param recognitionControl The recognition control interface to pass to created recognition
     *            tasks.
     * @param recordedSpeechInput The recorded speech input.
     */
    public WuwPcmAudioMode(final Context context, final RecognitionControlInterface recognitionControl,
        final RecordedSpeechInput recordedSpeechInput) {
        super(recordedSpeechInput);

        mRecognitionControl = recognitionControl;
        mRecordedSpeechInput = recordedSpeechInput;
        mWuwInputReceiver = new WuwPcmInputReceiver(context);
    }

    @Override
    public void onActivation() {
        super.onActivation();
        mRecordedSpeechInput.setRecordingProvider(mWuwInputReceiver);
        mWuwInputReceiver.register();
        // Set after register() returns, so if register throws the flag stays false.
        mIsRegistered = true;
    }

    @Override
    public void onDeactivation() {
        if (mIsRegistered) {
            mWuwInputReceiver.unregister();
        }
        // Cleared on both paths so a repeated deactivation does not unregister twice.
        mIsRegistered = false;
        super.onDeactivation();
    }

    @Override
    public String getId() {
        return MODE_ID;
    }

    @Override
    public RecognitionTask getRecognitionTask(final VoconEngineController recognitionControl,
        final ClientEventResponder eventResponder,
        final RecognitionProcessTypeDetails processingTypeDetails) {
        return new WuwPcmAudioRecognitionTask(recognitionControl, eventResponder,
            processingTypeDetails, mRecognitionControl);
    }

}
