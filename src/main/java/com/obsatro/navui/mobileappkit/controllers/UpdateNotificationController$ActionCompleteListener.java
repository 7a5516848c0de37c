/*
 * Receives the update-check action's completion and, if the controller is still resumed and this
 * is its current listener, turns the result into a map-update notification. The notification gets
 * a click listener that opens the update preview for the returned map content and a cancel
 * listener that records it as shown. Any earlier notification is dismissed before the new one is
 * built.
 */
package com.obsatro.navui.mobileappkit.controllers;




import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.google.common.base.Optional;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.appkit.action.UpdateCheckerAction;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotificationBuilder;

class UpdateNotificationController$ActionCompleteListener implements ObservableAction$ActionCompleteListener {
    final UpdateNotificationController controller;

    private UpdateNotificationController$ActionCompleteListener(UpdateNotificationController updateNotificationController) {
        this.controller = updateNotificationController;
    }

    UpdateNotificationController$ActionCompleteListener(UpdateNotificationController updateNotificationController, byte b) {
        this(updateNotificationController);
    }

    @Override
    public void onActionComplete(Action action) {
        // A listener from an earlier onResume, or a completion arriving after onPause cleared the
        // reference, is ignored, so stale checks post no notification.
        if (this.controller.actionCompleteListener == this && !this.controller.isPaused) {
            Optional[] result = ((UpdateCheckerAction) action).getMapCheckResults();
            // Only a three-element result counts as an available update; its middle Optional is
            // read with get() and cast to MapContent.
            if (result.length == 3) {
                Content updatedMapCopyrightContent = (MapContent) result[1].get();
                String mTitle = this.controller.appContext.getSystemPort().getApplicationContext().getResources().getString(R.string.map_update_available_title);
                String mMsgText = this.controller.appContext.getSystemPort().getApplicationContext().getResources().getString(R.string.map_update_available_message);
                UpdateNotificationController$UpdateNotificationOnClickListener clickL = new UpdateNotificationController$UpdateNotificationOnClickListener(this.controller, updatedMapCopyrightContent);
                UpdateNotificationController$UpdateNotificationOnCancelListener cancelL = new UpdateNotificationController$UpdateNotificationOnCancelListener(this.controller, (byte) 0);
                SystemNotificationManager$SystemNotificationBuilder nb = this.controller.appContext.getSystemPort().getNotificationMgr().getNotificationBuilder();
                nb.setMessage(mTitle);
                nb.setSecondaryMessage(mMsgText);
                nb.setCancelable(true);
                nb.setOnClickListener(clickL);
                nb.setOnCancelListener(cancelL);
                this.controller.dismissNotification();
                this.controller.notification = nb.build();
                this.controller.notification.show();
                return;
            }
            // Any other result length dismisses whatever notification is showing.
            this.controller.dismissNotification();
        }
    }
}
