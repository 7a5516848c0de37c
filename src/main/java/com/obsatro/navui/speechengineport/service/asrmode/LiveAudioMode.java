/*
 * Live recognition mode that keeps the given speech input as the base input. Each new
 * LiveAudioRecognitionTask gets the recognition control stored at construction and uses it to
 * begin and stop recognition. Its activation hooks add nothing to the base no-op hooks.
 */
package com.obsatro.navui.speechengineport.service.asrmode;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionControlInterface;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.speechinputport.SpeechInput;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * ASR mode used for live recognition.
 */
public class LiveAudioMode extends AsrMode {

    @SuppressWarnings("unused")
    private static final String TAG = "LiveAudioMode";

    /**
     * Live audio mode id.
     */
    public static final String MODE_ID = "LIVE_AUDIO";

    /**
     * Shared by every task this mode creates; it is separate from the engine controller passed
     * into getRecognitionTask, which goes to the base task instead.
     */
    private final RecognitionControlInterface mRecognitionControl;

    /**
     * Constructor.
     *
     * @param recognitionControl The recognition control interface to pass to created recognition
     *            tasks.
     * @param speechInput The speech input.
     */
    public LiveAudioMode(final RecognitionControlInterface recognitionControl,
        final SpeechInput speechInput) {
        super(speechInput);
        mRecognitionControl = recognitionControl;
    }

    @Override
    public RecognitionTask getRecognitionTask(final VoconEngineController recognitionControl,
        final ClientEventResponder eventResponder,
        final RecognitionProcessTypeDetails processingTypeDetails) {
        // The engine controller comes first and the stored control third, matching the task
        // constructor rather than this method's signature.
        return new LiveAudioRecognitionTask(recognitionControl, eventResponder,
            mRecognitionControl, processingTypeDetails);
    }

    @Override
    public void onActivation() {
        super.onActivation();
    }

    @Override
    public void onDeactivation() {
        super.onDeactivation();
    }

    @Override
    public String getId() {
        return MODE_ID;
    }
}
