/*
 * Runs one ASR conversation under audio focus. runInteraction reports the start, then starts the
 * script through ConversationsController with a listener whose callbacks are reposted to the
 * interaction's handler. Completion takes one of two routes. When abandonAudioFocus returns false,
 * the handle method finishes at once. Otherwise finishing is left to onFocusReleased, which first
 * shows the home screen if an error occurred. Subclasses hook in through postStartDispatch to send
 * start data, and by overriding handleResponse and handleError, as
 * DestinationPredictionInteraction does by calling super first.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.AsrConversationExecutionListener;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusType;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.speechplatformkit.ScreenId;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public class StandardAsrInteraction extends BaseSpeechInteraction {

    private final String scriptUri;
    private final ConversationsController conversations;
    private final SpeechSettings settings;
    /**
     * Set by handleError and never cleared in this class; once true, every later showErrorScreen
     * call switches to the home screen.
     */
    private final AtomicBoolean errorOccurred;
    /**
     * Checked in onFocusReleased; when true, releasing focus does not finish the interaction.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private final GuiController guiController;

    public StandardAsrInteraction(AudioFocusController audioFocusController, Handler handler, ConversationsController conversations,
                                  String scriptUri, SpeechSettings settings, GuiController guiController) {
        super(audioFocusController, handler);
        this.scriptUri = scriptUri;
        this.conversations = conversations;
        this.settings = settings;
        this.guiController = guiController;
        errorOccurred = new AtomicBoolean();
    }

    @Override
    protected final boolean requiresAudioFocus() {
        return true;
    }

    @Override
    protected final boolean usesAudioFocus() {
        return true;
    }

    @Override
    protected final AudioFocusType audioFocusType() {
        return AudioFocusType.ASR;
    }

    @Override
    protected void runInteraction() {
        // The start is reported as successful before the conversation is attempted, so a failure
        // to start shows up later through onError rather than as a failed start.
        completeStart(true);

        settings.setPriorityBoostStatus(settings.getInteractivePriorityBoost());
        StandardAsrInteraction.AsrExecutionListener listener = new AsrExecutionListener();
        DataObject data = postStartDispatch();
        // Non-null data from the hook selects the overload that passes it to the script. A false
        // return from either start goes down the same error path as a runtime error, posted to the
        // handler.
        if (data != null) {
            if (!conversations.startAsrConversation(scriptUri, data, listener)) {
                listener.onError("Failed to start conversation");
            }
        } else if (!conversations.startAsrConversation(scriptUri, listener)) {
            listener.onError("Failed to start conversation");
        }
    }

    @Override
    protected void onInteractionStopped() {
        conversations.stop();
        abandonAudioFocus();
    }

    @Override
    protected final void startInteraction() {
        runInteraction();
    }

    @Override
    protected void onFocusLost() {
        super.onFocusLost();
        onInteractionStopped();
    }

    /**
     * Unlike onFocusLost, this path also finishes the interaction right away.
     */
    @Override
    protected final void releaseFocusIfHeld() {
        super.releaseFocusIfHeld();
        onInteractionStopped();
        finishInteraction();
    }

    @Override
    protected final void onFocusReleased() {
        super.onFocusReleased();

        showErrorScreen();
        if (!cancelled.get()) {
            finishInteraction();
        }
    }

    /**
     * Hook for start data; returning null starts the script without any.
     */
    protected DataObject postStartDispatch() {
        return null;
    }

    protected void handleError(String errorType) {
        errorOccurred.set(true);
        // When abandonAudioFocus returns false, the error screen and finish are done here
        // directly; when it returns true, both are left to onFocusReleased.
        if (!abandonAudioFocus()) {
            showErrorScreen();
            finishInteraction();
        }

    }

    protected void handleResponse(DataObject response) {
        // Splits the same way as handleError but does not set the error flag, so the home screen
        // appears only if an earlier error set it.
        if (!abandonAudioFocus()) {
            finishInteraction();
        }

    }

    protected void handleStopped() {
        if (!abandonAudioFocus()) {
            finishInteraction();
        }

    }

    protected final ConversationsController getConversations() {
        return conversations;
    }

    private void showErrorScreen() {
        if (errorOccurred.get()) {
            guiController.showScreen(ScreenId.HOME.getId(), null);
        }
    }

    /**
     * Each conversation callback is reposted to the interaction's handler, so handleError,
     * handleResponse and handleStopped run on that handler's thread in the order they were posted.
     */
    private class AsrExecutionListener implements AsrConversationExecutionListener {
        @Override
        public void onError(final String errorType) {
            if (Log.entryEnabled) {
                new StringBuilder("onError( ").append(errorType).append(" )");
            }

            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Log.entryEnabled) {
                        new StringBuilder("onError-async( ").append(errorType).append(" )");
                    }
                    handleError(errorType);
                }
            });
        }

        @Override
        public void onSuccess(final DataObject response) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleResponse(response);
                }
            });
        }

        @Override
        public void onStopped() {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleStopped();
                }
            });
        }
    }
}
