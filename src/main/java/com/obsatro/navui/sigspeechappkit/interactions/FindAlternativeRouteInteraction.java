/*
 * Route-selection interaction for picking among alternative routes; all behavior comes from
 * BaseRouteSelectionInteraction except the decision whether to show an error screen.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

import android.os.Handler;

import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.sigspeechappkit.conversations.ConversationsController;
import com.obsatro.navui.speechkit.speechplatformkit.AudioFocusController;
import com.obsatro.navui.speechkit.speechplatformkit.GuiController;
import com.obsatro.navui.speechkit.v2.speechappkit.MicrophoneStateListener;
import com.obsatro.navui.speechkit.v2.speechappkit.OnRouteSelectedListener;

public class FindAlternativeRouteInteraction extends BaseRouteSelectionInteraction {

    public FindAlternativeRouteInteraction(AudioFocusController audioFocusController, Handler handler,
                                           ConversationsController conversations, SpeechSettings settings, int totalRoutes,
                                           OnRouteSelectedListener listener, MicrophoneStateListener microphoneStateListener, GuiController guiController) {
        super(audioFocusController, handler, conversations, settings, totalRoutes, listener, microphoneStateListener, guiController);
    }

    /**
     * Reads SpeechSettings on every call, so the answer follows the find-alternative-route
     * availability flag at the moment the base class asks, not its value at construction.
     */
    @Override
    protected final boolean showErrorScreen() {
        return getSettings().getFindAlternativeRouteAvailable();
    }

}
