package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;

/**
 * Route selection interaction for avoiding a blocked road.
 */
public class AvoidBlockedRoadInteraction extends BaseRouteSelectionInteraction {


    /**
     * @param audioFocusController audioFocusController
     * @param handler handler
     * @param conversationsController conversationsController
     * @param settings settings
     * @param routeCount routeCount
     * @param routeListener routeListener
     * @param micListener micListener
     * @param guiController guiController
     */
    public AvoidBlockedRoadInteraction(AudioFocusController audioFocusController, Handler handler, ConversationsController conversationsController, SpeechSettings settings,
            int routeCount, OnRouteSelectedListener routeListener, MicrophoneStateListener micListener, GuiController guiController) {
        super(audioFocusController, handler, conversationsController, settings, routeCount, routeListener, micListener, guiController);
    }

    /**
     * The return value decides whether the interaction runs: when avoiding a blocked road is not
     * available, the base class fails the start.
     */
    @Override
    protected final boolean showErrorScreen() {

        return getSettings().getAvoidBlockedRoadAvailable();
    }
}
