/*
 * Runs the alternativeRoute.js speech script to ask whether to switch to an alternative route,
 * handing the route advantage to the script and mapping the outcome to the listener. The start is
 * refused through completeStart(false) when the settings report no alternative route; otherwise
 * StandardAsrInteraction drives the dialogue and calls back handleResponse, handleError or
 * handleStopped. Each response or error produces exactly one onAccepted or onRejected call.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.OnAlternativeRouteListener;
import com.obsatro.navui.util.DataObject;

/**
 * Asks the user whether to accept an alternative route.
 */
public class AlternativeRouteInteraction extends StandardAsrInteraction {
    /**
     * Script of the interaction
     */
    private final static String INTERACTION_NAME = "alternativeRoute.js";
 
    private final DataObject resultObj;
    private final OnAlternativeRouteListener listener;
    private final SpeechSettings settings;

    
    /**
     * @param audioFocusController audioFocusController
     * @param handler handler
     * @param conversationsController conversationsController
     * @param settings settings
     * @param routeAdvantage routeAdvantage
     * @param listener listener
     * @param guiController guiController
     */
    public AlternativeRouteInteraction(AudioFocusController audioFocusController,
            Handler handler, ConversationsController conversationsController,
            SpeechSettings settings, int routeAdvantage, OnAlternativeRouteListener listener,
            GuiController guiController) {
        super(audioFocusController, handler, conversationsController, INTERACTION_NAME, settings, guiController);
        
        this.listener = listener;
        this.settings = settings;
        // Built once and returned by postStartDispatch on every start, carrying routeAdvantage for
        // the script.
        resultObj = new DataObject();
        resultObj.setPropertyValue("routeAdvantage", routeAdvantage);
    }

    @Override
    protected final void runInteraction() {
        if (settings.getAlternativeRouteAvailable()) {
            super.runInteraction();
        } else {
            completeStart(false);
        }
    }


    @Override
    protected final DataObject postStartDispatch() {
        return resultObj;
    }

    @Override
    protected final void handleResponse(DataObject result) {
        super.handleResponse(result);
        // Only a non-null result whose Boolean value is true counts as acceptance; a null or false
        // result both reject.
        if (result != null && result.getValue(Boolean.class).booleanValue()) {
            listener.onAccepted();
        } else {
            listener.onRejected();
        }
    }

    @Override
    protected final void handleError(String interactionName) {
        super.handleError(interactionName);
        listener.onRejected();
    }

    @Override
    protected final void handleStopped() {
        // A stop reaches neither listener method.
        super.handleStopped();
    }
}
