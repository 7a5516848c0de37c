package com.obsatro.navui.sigspeechappkit.extensions;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.sigspeechappkit.SpeechSettings;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Parameters;

/**
 * This extension launches the phone screen when phone ASR is connected.
 */
public class ActivatePhoneExtension implements Extension {

    final AppContext appContext;
    private final Context context;
    private final SpeechSettings speechSettings;

    public ActivatePhoneExtension(Context context, AppContext p_AppContext, SpeechSettings speechSettings) {
        this.context = context;
        appContext = p_AppContext;
        this.speechSettings = speechSettings;
    }

    @Override
    public DataObject execute(Parameters p_Params) {
        if (speechSettings.getPhoneAsrConnected(false)) {
            // A handler on the context's main looper is made on each call, so the action is built
            // and dispatched on the main thread rather than on the calling thread.
            Handler mainHandler = new Handler(context.getMainLooper());
            Runnable dispatchActionRunnable = new Runnable() {
                public void run() {
                    Action action = appContext.newAction(Uri.parse("action://LaunchPhone"));
                    action.dispatchAction();
                }
            };
            mainHandler.post(dispatchActionRunnable);
        }
        // Returns null in both cases, so the caller gets no success flag and cannot tell whether
        // the phone screen was launched.
        return null;
    }
}
