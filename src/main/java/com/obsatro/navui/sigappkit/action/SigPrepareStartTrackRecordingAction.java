package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.PrepareStartTrackRecordingAction;

/**
 * This action will navigate to the home screen and start track recording.
 */

public class SigPrepareStartTrackRecordingAction extends SigAction
        implements PrepareStartTrackRecordingAction {

    /**
     * Constructor.
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action.
     */
    public SigPrepareStartTrackRecordingAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {
        // Opens the home screen with NO_HISTORY and passes the StartTrackRecording action URI
        // under the auto-action extra; recording is not started here.
        Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("navui-appscreen-auto-action", Uri.parse("action://StartTrackRecording"));
        launchIntent(intent);
        // Returns true as soon as the intent is handed off.
        return true;
    }

}
