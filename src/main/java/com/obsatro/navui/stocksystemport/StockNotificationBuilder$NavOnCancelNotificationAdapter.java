/*
 * Turns a press on a toast's cancel control into a notification cancel. The notification is
 * cancelled first, then the optional cancel listener is told which notification it was. The toast
 * builder attaches one of these to every cancelable toast, whether or not a listener was given.
 */
package com.obsatro.navui.stocksystemport;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnCancelListener;

class StockNotificationBuilder$NavOnCancelNotificationAdapter implements NavOnClickListener {
    private final SystemNotificationManager.SystemNotification notification;
    private final SystemNotificationManager$SystemNotification$OnCancelListener cancelListener;

    StockNotificationBuilder$NavOnCancelNotificationAdapter(SystemNotificationManager.SystemNotification notification,
                                   SystemNotificationManager$SystemNotification$OnCancelListener cancelListener) {
        this.notification = notification;
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View view) {
        notification.cancel();
        // Null when the toast was made cancelable but given no cancel listener; the cancel itself
        // still happens.
        if (cancelListener != null) {
            cancelListener.onCancel(notification);
        }
    }
}
