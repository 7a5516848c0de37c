/*
 * Produces recognition results from a JSON input receiver instead of recorded audio, so the base
 * speech input is null. The receiver is registered only while this mode is current, and each
 * JsonRecognitionTask created here waits on that same receiver.
 */
package com.obsatro.navui.speechengineport.service.asrmode;

import android.content.Context;

import com.obsatro.navui.speechengineport.service.ClientEventResponder;
import com.obsatro.navui.speechengineport.service.RecognitionTask;
import com.obsatro.navui.speechengineport.service.VoconEngineController;
import com.obsatro.navui.speechinputport.JsonInputReceiver;
import com.obsatro.navui.stockspeechengineport.RecognitionProcessTypeDetails;

/**
 * ASR Mode for JSON based recognition.
 */
public class JsonMode extends AsrMode {

    private static final String TAG = "JsonMode";

    /**
     * JSON mode id.
     */
    public static final String MODE_ID = "JSON_MODE";

    /**
     * Package-private so JsonRecognitionTask can wait on it, read its result and cancel the wait.
     */
    final JsonInputReceiver mInputReceiver;

    /**
     * Constructor.
     *
     * @param context The context
     */
    public JsonMode(final Context context) {
        // getSpeechInput() therefore returns null for this mode.
        super(null); // No SpeechInput
        mInputReceiver = new JsonInputReceiver(context);
    }

    @Override
    public void onActivation() {
        super.onActivation();
        mInputReceiver.register();
    }

    @Override
    public void onDeactivation() {
        // Unregisters before the base hook runs, the reverse of the activation order.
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
        return new JsonRecognitionTask(this, recognitionControl, eventResponder,
            processingTypeDetails);
    }

}
