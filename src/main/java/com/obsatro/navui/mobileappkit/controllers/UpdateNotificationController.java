/*
 * Checks for map updates each time the screen resumes and shows a notification when one is
 * available. onResume dispatches an UpdateCheckerAction with a new listener stored in
 * actionCompleteListener. onPause clears that field and dismisses any notification, and the
 * listener ignores completions once it is no longer the stored one or the controller is paused.
 */
package com.obsatro.navui.mobileappkit.controllers;




import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.contentkit.Content;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.UpdateCheckerAction;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemPubSubManager;

import java.util.HashSet;
import java.util.Set;

public class UpdateNotificationController {
    final AppContext appContext;
    final SystemPubSubManager pubSubManager;
    UpdateNotificationController$ActionCompleteListener actionCompleteListener;
    /**
     * Starts true, so a completion arriving before the first onResume is ignored.
     */
    boolean isPaused = true;
    private boolean onlyOncePerSession = false;
    SystemNotificationManager.SystemNotification notification;

    public UpdateNotificationController(AppContext context) {
        this.appContext = context;
        this.pubSubManager = this.appContext.getSystemPort().getPubSubManager();
    }

    public void onResume() {
        this.isPaused = false;
        // The check is skipped only when once-per-session mode is on and the shared shown-already
        // flag is set.
        if (!this.onlyOncePerSession || !this.pubSubManager.getBoolean("com.obsatro.mobile.settings.MOBILE_MAP_UPDATE_NOTIFICATION_SHOWN_ALREADY", false)) {
            Set<Content.Type> updatesToPerform = new HashSet<>(3);
            updatesToPerform.add(Content.Type.MAP);
            requestUpdateCheck(updatesToPerform);
        }
    }

    public void onPause() {
        this.isPaused = true;
        this.actionCompleteListener = null;
        dismissNotification();
    }

    final void dismissNotification() {
        if (this.notification != null) {
            this.notification.cancel();
        }
    }

    public void setOnlyOncePerAppSession(boolean shouldContinue) {
        this.onlyOncePerSession = shouldContinue;
    }

    private void requestUpdateCheck(Set<Content.Type> updatesToPerform) {
        UpdateCheckerAction uca = (UpdateCheckerAction) this.appContext.newAction(Uri.parse("action://UpdateChecker"));
        for (Content.Type contentType : updatesToPerform) {
            uca.addParameter(contentType);
        }
        this.actionCompleteListener = new UpdateNotificationController$ActionCompleteListener(this, (byte) 0);
        uca.addListenerAsWeakReference(this.actionCompleteListener);
        uca.dispatchAction();
    }
}
