/*
 * Describes the Android 8.0+ notification channel "runningservices": a localized name, low
 * importance and no app-icon badge, built anew on each call.
 */
package com.obsatro.navui.mobileappkit.notificationchannels;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobilesystemport.NotificationChannelDefinition;

/**
 * The channel of the notification that the app's foreground service shows while it runs
 * ("runningservices").
 */
@TargetApi(Build.VERSION_CODES.O)
public class RunningServicesNotificationChannelDefinition implements NotificationChannelDefinition {

    @Override
    public NotificationChannel getChannel(final Context context) {
        // Notifications posted with the id "runningservices" land in this channel, and
        // IMPORTANCE_LOW keeps them silent.
        final NotificationChannel channel = new NotificationChannel("runningservices",
                context.getString(R.string.notification_channel_running_services), NotificationManager.IMPORTANCE_LOW);
        // Keeps the launcher icon free of a dot while the notification shows.
        channel.setShowBadge(false);
        return channel;
    }
}
