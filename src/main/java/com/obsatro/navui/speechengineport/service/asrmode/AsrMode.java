package com.obsatro.navui.speechengineport.service.asrmode;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.speechinputport.SpeechInput;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * This class abstracts an ASR mode. An ASR mode has a SpeechInput that provides recorded speech and
 * can create a RecognitionTask.
 */
public abstract class AsrMode {

    /**
     * The speech input.
     */
    protected final SpeechInput mSpeechInput;

    /**
     * Constructor.
     *
     * @param speechInput The speech input.
     */
    protected AsrMode(final SpeechInput speechInput) {
        this.mSpeechInput = speechInput;
    }

    /**
     * Gets the internal id for this mode. Sending that id in the 'ASR_MODE' extra of a
     * 'com.obsatro.navui.speechengineport.switch_asr_mode' intent switches to this mode.
     *
     * @return The mode id, which identifies this mode.
     */
    public abstract String getId();

    /**
     * Instantiates a recognition task for this mode.
     *
     * @param recognitionControl The engine controller used by the task.
     * @param eventResponder The interface to generate responses towards recognition events.
     * @param processingTypeDetails Additional details regarding type of recognition process.
     * @return The recognition task.
     */
    public abstract RecognitionTask getRecognitionTask(VoconEngineController recognitionControl,
        ClientEventResponder eventResponder, RecognitionProcessTypeDetails processingTypeDetails);

    /**
     * Get the speech input for this mode.
     * @return The speech input.
     */
    public SpeechInput getSpeechInput() {
        return mSpeechInput;
    }

    /*
     * Called right after this mode has been made the current mode.
     */
    public void onActivation() {
        // no-op by default
    }

    /*
     * Called when this mode stops being the current mode, either because another
     * mode is set or because the manager is released.
     */
    public void onDeactivation() {
        // no-op by default
    }

}
