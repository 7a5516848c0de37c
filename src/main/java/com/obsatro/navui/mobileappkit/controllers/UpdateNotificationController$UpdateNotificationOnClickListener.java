/*
 * Click callback for the map-update notification: it closes the notification and opens the content
 * update preview screen, in the settings flow, for the map content it was built with.
 */
package com.obsatro.navui.mobileappkit.controllers;


import com.obsatro.navui.systemport.SystemNotificationManager;
import android.content.Intent;

import com.obsatro.navui.appkit.ContentUpdatePreviewScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;

class UpdateNotificationController$UpdateNotificationOnClickListener implements SystemNotificationManager$SystemNotification$OnClickListener {
    final UpdateNotificationController controller;
    private final Content content;

    public UpdateNotificationController$UpdateNotificationOnClickListener(UpdateNotificationController updateNotificationController, Content contentToDownload) {
        this.controller = updateNotificationController;
        this.content = contentToDownload;
    }

    @Override
    public void onClick(SystemNotificationManager.SystemNotification aNotification) {
        Intent i;
        this.controller.dismissNotification();
        // The screen is addressed by an intent whose action is the preview class's simple name,
        // and the content and flow mode travel as extras.
        i = new Intent(ContentUpdatePreviewScreen.class.getSimpleName());
        i.putExtra("content-info'", this.content);
        i.putExtra("flow-mode", FlowMode.SETTINGS_FLOW);
        this.controller.appContext.getSystemPort().startScreen(i);
    }
}
