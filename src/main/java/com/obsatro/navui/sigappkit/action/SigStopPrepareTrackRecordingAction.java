/*
 * Opens the store-track screen set up with an auto action that stops recording under a default
 * name. The default name is the current time formatted for display, or a resource fallback when
 * formatting gives an empty string. The name is passed both as the auto action's single parameter
 * and as the encoded "name" query of the StopTrackRecording URI. SigStopTrackRecordingAction
 * rejects that URI when the name is empty.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.StoreTrackScreen;
import com.obsatro.navui.appkit.action.StopPrepareTrackRecordingAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SimpleAutoActionParameters;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;

/**
 * Top-level action for preparing to stop recording a track.
 */
public class SigStopPrepareTrackRecordingAction extends SigAction implements StopPrepareTrackRecordingAction {

    public SigStopPrepareTrackRecordingAction(AppContext appContext, Uri action) {
        super(appContext, action);
    }

    @Override
    protected boolean onAction() {

        final Intent intent = new Intent(StoreTrackScreen.class.getSimpleName());
        // The formatter takes whole seconds, so milliseconds are divided down, for example 12,345
        // ms gives 12 s.
        final long currentTimeSeconds = System.currentTimeMillis() / 1000L;
        final String currentDate = TimeFormattingUtil.toFormattedDisplayString(getAppContext().getSystemPort().getApplicationContext(),
                currentTimeSeconds, false);


        AppScreen$AutoActionParameters autoParams = new SimpleAutoActionParameters();
        String defaultTrackName = currentDate;
        // A null or empty formatted time falls back to the localized default track name.
        if (TextUtils.isEmpty(defaultTrackName)) {
            defaultTrackName = getAppContext().getSystemPort().getApplicationContext().getString(R.string.navui_track_default_name);
        }
        // Exactly one parameter, the proposed track name, is handed to the screen's auto action.
        autoParams.addParameter(defaultTrackName);
        
        intent.putExtra("navui-appscreen-auto-action-params", autoParams);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uri.encode escapes spaces and reserved characters, for example "a b" becomes "a%20b";
        // getQueryParameter decodes it again on the stop side.
        intent.putExtra("navui-appscreen-auto-action", Uri.parse("action://StopTrackRecording?name=" + Uri.encode(defaultTrackName)));

        launchIntent(intent);

        return true;
    }
}
