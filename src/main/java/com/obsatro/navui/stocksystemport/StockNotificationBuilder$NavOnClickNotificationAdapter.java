/*
 * Forwards a press on a toast to the notification-level click listener, passing the notification
 * rather than the pressed view.
 */
package com.obsatro.navui.stocksystemport;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;

class StockNotificationBuilder$NavOnClickNotificationAdapter implements NavOnClickListener {
    private final SystemNotificationManager.SystemNotification notification;
    private final SystemNotificationManager$SystemNotification$OnClickListener clickListener;

    StockNotificationBuilder$NavOnClickNotificationAdapter(SystemNotificationManager.SystemNotification notification,
                                  SystemNotificationManager$SystemNotification$OnClickListener clickListener) {
        this.notification = notification;
        this.clickListener = clickListener;

    }

    @Override
    public void onClick(View view) {
        // There is no null check because the toast builder creates this adapter only when a click
        // listener is set; the view argument is unused.
        clickListener.onClick(notification);
    }
}
