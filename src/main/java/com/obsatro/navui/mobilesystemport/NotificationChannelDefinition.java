package com.obsatro.navui.mobilesystemport;

import android.app.NotificationChannel;
import android.content.Context;

/**
 * The interface Notification channel definition.
 */
public interface NotificationChannelDefinition {
    /**
     * Gets channel.
     *
     * @param context the context
     * @return the channel
     */
    NotificationChannel getChannel(Context context);
}
