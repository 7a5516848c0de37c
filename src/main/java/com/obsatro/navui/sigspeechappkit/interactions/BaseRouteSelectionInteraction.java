/*
 * Shared flow for choosing a route by voice: every subclass runs routeSelectionFlow.js with the
 * number of possible routes, gates the start on showErrorScreen, and reports the spoken choice to
 * an OnRouteSelectedListener. Starting stops the Wuw conversation and tells the microphone
 * listener the mic is open; stopping tells it the mic is closed. Responses and errors each end in
 * one listener call, either a selected route number or a cancellation.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;
import com.obsatro.navui.util.DataObject;

/**
 * Base for interactions in which the user selects one of several routes.
 */
public abstract class BaseRouteSelectionInteraction extends StandardAsrInteraction {

    private final OnRouteSelectedListener routeListener;

    private final DataObject routeCountData;

    private final SpeechSettings settings;

    private final MicrophoneStateListener micListener;

    /**
     * @param audioFocusController audioFocusController
     * @param handler handler
     * @param conversations conversations
     * @param settings settings
     * @param routeCount routeCount
     * @param routeListener routeListener
     * @param micListener micListener
     * @param guiController guiController
     */
    public BaseRouteSelectionInteraction(AudioFocusController audioFocusController, Handler handler, ConversationsController conversations, SpeechSettings settings, int routeCount,
            OnRouteSelectedListener routeListener, MicrophoneStateListener micListener, GuiController guiController) {
        super(audioFocusController, handler, conversations, "routeSelectionFlow.js", settings, guiController);
        this.settings = settings;
        this.routeListener = routeListener;
        this.micListener = micListener;

        routeCountData = new DataObject();
        // The script reads the count from the possibleRoutesCount property; the same object is
        // returned for every start.
        routeCountData.setPropertyValue("possibleRoutesCount", routeCount);
    }


    @Override
    protected final DataObject postStartDispatch() {
        return routeCountData;
    }


    @Override
    protected final void runInteraction() {
        // A false return ends the start at once with completeStart(false), so a waiting
        // startSuccessfully returns false without touching the microphone or the Wuw conversation.
        if (showErrorScreen()) {
            getConversations().stopWuwConversation();
            micListener.notifyMicOpened();
            super.runInteraction();
        } else {
            completeStart(false);
        }
    }


    @Override
    protected final void onInteractionStopped() {
        // Runs on the handler thread; the mic-closed notice comes before the base stop handling.
        micListener.notifyMicClosed();
        super.onInteractionStopped();
    }


    @Override
    protected final void handleResponse(DataObject result) {
        super.handleResponse(result);

        if (result != null) {
            // The result holds the chosen option as an Integer and 0 means no route was picked, so
            // a result of 2 calls onRouteSelected(2) while 0 or a null result calls onCancelled.
            final int selectedOption = result.getValue(Integer.class).intValue();
            if (selectedOption != 0) {
                routeListener.onRouteSelected(selectedOption);
                return;
            }
        }
        routeListener.onCancelled();

    }

    @Override
    protected final void handleError(String interactionName) {
        super.handleError(interactionName);
        routeListener.onCancelled();
    }

    @Override
    protected final void handleStopped() {
        super.handleStopped();
    }

    /**
     * 
     * @return true to run the interaction, false to fail its start
     */
    protected abstract boolean showErrorScreen();


    /**
     * @return settings
     */
    protected final SpeechSettings getSettings() {
        return settings;
    }
}
