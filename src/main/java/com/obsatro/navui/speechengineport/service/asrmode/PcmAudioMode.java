/*
 * Recognizes audio that arrives through PCM intents. While the mode is current, its
 * PcmInputReceiver is registered and set as the recording provider of the recorded speech input.
 * Each PcmAudioRecognitionTask gets this mode so it can wait on and cancel that receiver, plus the
 * recognition control stored here.
 */
package com.obsatro.navui.speechengineport.service.asrmode;

import android.content.Context;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionControlInterface;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.speechinputport.PcmInputReceiver;
import com.obsatro.navui.speechinputport.RecordedSpeechInput;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * Mode that makes recognition possible based on input sent via pcm intents.
 */
public class PcmAudioMode extends AsrMode {

    private static final String TAG = "PcmAudioMode";

    /**
     * Mode id for PCM audio mode.
     */
    public static final String MODE_ID = "PCM_AUDIO";

    /**
     * The same object passed to the base constructor, kept with its concrete type so
     * setRecordingProvider can be called.
     */
    private final RecordedSpeechInput mRecordedSpeechInput;

    private final RecognitionControlInterface mRecognitionControl;

    /**
     * Package-private so PcmAudioRecognitionTask can call holdForIntent and cancel on it.
     */
    final PcmInputReceiver mInputReceiver;

    /**
     * Constructor.
     *
     * @param context The context.
     * @param recognitionControl The recognition control interface to pass to created recognition
     *            tasks.
     * @param recordedSpeechInput The recorded speech input.
     */
    public PcmAudioMode(final Context context, final RecognitionControlInterface recognitionControl,
        final RecordedSpeechInput recordedSpeechInput) {
        super(recordedSpeechInput);
        mRecordedSpeechInput = recordedSpeechInput;
        mRecognitionControl = recognitionControl;
        mInputReceiver = new PcmInputReceiver(context);
    }

    @Override
    public void onActivation() {
        super.onActivation();
        // The provider is set before the receiver is registered; deactivation unregisters the
        // receiver but leaves the provider in place.
        mRecordedSpeechInput.setRecordingProvider(mInputReceiver);
        mInputReceiver.register();
    }

    @Override
    public void onDeactivation() {
        mInputReceiver.unregister();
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
        // The engine controller argument goes to the task as its engine controller, while the
        // stored recognition control is passed last.
        return new PcmAudioRecognitionTask(this, recognitionControl, eventResponder,
            processingTypeDetails, mRecognitionControl);
    }
}
