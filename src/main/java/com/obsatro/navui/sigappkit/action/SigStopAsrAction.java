/*
 * Stops the current speech interaction when the speech app kit is available, and returns false
 * when it is not.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.StopAsrAction;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;

/**
 * Stops the current ASR interaction.
 */
public class SigStopAsrAction extends SigAction implements StopAsrAction {

    public SigStopAsrAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {
        boolean result = false;
        // The speech app kit can be absent, so it is null-checked before use.
        SpeechAppContext speechAppKit = getAppContext().getSpeechAppKit();
        if (speechAppKit != null) {
            speechAppKit.getSpeechInteractionManager().stopInteraction();
            // True means the stop was requested, not that an interaction was running.
            result = true;
        }
        return result;
    }
}
