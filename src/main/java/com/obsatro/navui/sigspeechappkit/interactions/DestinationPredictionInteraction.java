/*
 * Runs the destination-prediction voice dialog by reusing the standard ASR flow with a fixed
 * script, and turns its outcome into an accept or reject verdict for the caller. The constructor
 * packs the predicted destination into a DataObject. The base class fetches that object through
 * postStartDispatch when it starts the conversation. Each response or error first goes through the
 * base handling and then calls the listener exactly once.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.OnDestinationPredictionListener;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.util.DataObject;

public class DestinationPredictionInteraction extends StandardAsrInteraction {

    private final OnDestinationPredictionListener listener;
    /**
     * Built once in the constructor and sent unchanged on every start; it holds destinationType
     * and, only when a label was given, destinationName.
     */
    private final DataObject predictionData;

    public DestinationPredictionInteraction(AudioFocusController audioFocusController, Handler handler,
                                            SpeechSettings settings, ConversationsController conversations,
                                            String targetLabel, final SpeechInteractionManager.PredictedDestinationType type,
                                            OnDestinationPredictionListener listener, GuiController guiController) {
        super(audioFocusController, handler, conversations, "destinationPrediction.js", settings, guiController);
        this.listener = listener;

        predictionData = new DataObject();
        predictionData.setPropertyValue("destinationType", type.getValue());

        // A null label leaves destinationName out of the data entirely rather than storing null.
        if (targetLabel != null) {
            predictionData.setPropertyValue("destinationName", targetLabel);
        }
    }

    @Override
    protected final DataObject postStartDispatch() {
        return predictionData;
    }

    @Override
    protected final void runInteraction() {
        super.runInteraction();
    }

    @Override
    protected final void handleResponse(DataObject response) {
        super.handleResponse(response);
        // A null response or a Boolean false both count as rejection; only a true value calls
        // onAccepted.
        if (response != null && response.getValue(Boolean.class)) {
            listener.onAccepted();
        } else {
            listener.onRejected();
        }
    }

    @Override
    protected final void handleError(String message) {
        super.handleError(message);
        listener.onRejected();
    }
}
