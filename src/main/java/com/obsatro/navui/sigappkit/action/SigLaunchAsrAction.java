package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.LaunchAsrAction;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;

/**
 * Starts a speech recognition session: the main ASR flow of the speech kit (the regular session of
 * the action's URI).
 */
public class SigLaunchAsrAction extends SigAction implements LaunchAsrAction {

    public SigLaunchAsrAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {
        boolean result = false;
        SpeechAppContext speechAppKit = getAppContext().getSpeechAppKit();
        // The speech kit may be absent, or not initialised (no interaction manager). The action
        // then returns false without starting anything.
        if (speechAppKit != null && speechAppKit.getSpeechInteractionManager() != null) {
            speechAppKit.getSpeechInteractionManager().startAsrMainFlow();
            result = true;
        }
        return result;
    }
}
