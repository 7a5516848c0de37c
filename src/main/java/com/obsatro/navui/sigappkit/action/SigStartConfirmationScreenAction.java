/*
 * Action run after a map correction report. If the mer dialog setting is off, it returns to
 * HomeScreen and shows a transient notification with the feedback message. Otherwise it reads a
 * Boolean parameter into confirmed and opens MapCorrectionReportConfirmationScreen with a title
 * and a confirmation message. The setting is read once, in the constructor, so a later change is
 * seen only by a newly created action.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapCorrectionReportConfirmationScreen;
import com.obsatro.navui.appkit.action.StartConfirmationScreenAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;

import java.util.List;

public class SigStartConfirmationScreenAction extends SigAction implements StartConfirmationScreenAction {
    private final Context applicationContext;
    private boolean confirmed;
    private final boolean merDialogEnabled;

    public SigStartConfirmationScreenAction(AppContext ctx, Uri uri) {
        super(ctx, uri);
        this.applicationContext = getAppContext().getSystemPort().getApplicationContext();
        // The setting defaults to true, so the confirmation screen is used unless the flag is
        // stored as false.
        this.merDialogEnabled = getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.navui.setting.mer.dialog.enabled", true);
    }

    @Override
    protected boolean onAction() {
        // Disabled path: it starts HomeScreen with NO_HISTORY, then builds the feedback
        // notification as transient and shows it.
        if (!this.merDialogEnabled) {
            Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchIntent(intent);
            String message = getAppContext().getSystemPort().getApplicationContext().getString(R.string.navui_confirmation_screen_message_feedback_toast);
            getAppContext().getSystemPort().getNotificationMgr().getNotificationBuilder().setMessage(message).setTransient(true).build().show();
        } else {
            List<Object> parameters = getParameters();
            int paramCount = parameters.size();
            if (paramCount != 1 && Log.errorEnabled) {
                new IllegalStateException("Expecting argument count 1 got " + paramCount);
            }
            // parameters.get(0) throws IndexOutOfBoundsException when the list is empty, and a
            // non-Boolean argument leaves confirmed at false.
            Object argument = parameters.get(0);
            if (argument instanceof Boolean) {
                this.confirmed = ((Boolean) argument).booleanValue();
            } else if (Log.errorEnabled) {
                new IllegalStateException("Expecting argument type boolean got " + argument.getClass().getSimpleName());
            }
            Bundle extras = new Bundle(3);
            extras.putString("TITLE", this.applicationContext.getResources().getString(R.string.navui_confirmation_screen_message_feedback_message_title));
            // The supplementary message key is stored with a null value, so the screen gets the
            // key but no text.
            extras.putString("SUPPLEMENTARY_MESSAGE", null);
            extras.putString("CONFIRMATION_MESSAGE", this.applicationContext.getResources().getString(R.string.navui_confirmation_screen_message_confirmation));
            Intent mapCorrectionReportConfirmationScreen = new Intent(MapCorrectionReportConfirmationScreen.class.getSimpleName());
            mapCorrectionReportConfirmationScreen.putExtras(extras);
            // NO_HISTORY keeps the confirmation screen out of the back stack once the user leaves
            // it.
            mapCorrectionReportConfirmationScreen.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchIntent(mapCorrectionReportConfirmationScreen);
        }
        return true;
    }
}
