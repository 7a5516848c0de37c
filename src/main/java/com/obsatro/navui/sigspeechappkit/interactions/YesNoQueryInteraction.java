/*
 * Asks the user a yes/no question by running the "yesNoQuery.js" script through the standard
 * speech-recognition interaction and reports the answer to an OnYesNoQueryListener. The question,
 * affirmative and negative prompts and the timeout are stored once in a DataObject and returned to
 * the base class as post-start data. Results, errors and focus loss are first passed to the base
 * class and then translated into the listener's callbacks.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.OnYesNoQueryListener;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

public class YesNoQueryInteraction extends StandardAsrInteraction {

    private final OnYesNoQueryListener listener;
    private final DataObject data;

    public YesNoQueryInteraction(final AudioFocusController audioFocusController, final Handler handler, final ConversationsController conversations, final SpeechSettings settings, final OnYesNoQueryListener listener, final GuiController guiController, final String questionPrompt, final String affirmativePrompt, final String negativePrompt, final int timeout) {
        super(audioFocusController, handler, conversations, "yesNoQuery.js", settings, guiController);
        if (Log.V) new StringBuilder("Created interaction, Question [").append(questionPrompt).append("] Affirmative [").append(affirmativePrompt).append("]");
        this.listener = listener;
        // Built once in the constructor and returned unchanged each time postStartDispatch is
        // called.
        this.data = new DataObject();
        data.setPropertyValue("questionPrompt", questionPrompt);
        data.setPropertyValue("affirmativePrompt", affirmativePrompt);
        data.setPropertyValue("negativePrompt", negativePrompt);
        data.setPropertyValue("timeout", timeout);
    }

    @Override
    protected final DataObject postStartDispatch() {
        return data;
    }

    @Override
    protected final void runInteraction() {
        super.runInteraction();
    }

    @Override
    protected final void handleResponse(final DataObject data) {
        // The parameter shadows the prompt field; only the response object is read below.
        super.handleResponse(data);

        // A null response counts as a no, so for example a true Boolean calls
        // onAffirmativeResponse while null or false calls onNegativeResponse.
        if (data != null && data.getValue(Boolean.class).booleanValue()) {
            listener.onAffirmativeResponse();
        } else {
            listener.onNegativeResponse();
        }

    }

    @Override
    protected final void handleError(String errorText) {
        super.handleError(errorText);
        listener.onError();
    }

    @Override
    protected final void onFocusLost() {
        // The listener hears onInterrupted before onInteractionStopped runs, so it is told of the
        // interruption ahead of any stop handling.
        super.onFocusLost();
        listener.onInterrupted();
        onInteractionStopped();
    }

}
