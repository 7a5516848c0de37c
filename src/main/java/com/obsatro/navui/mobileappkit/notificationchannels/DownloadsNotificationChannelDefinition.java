/*
 * Describes the Android 8.0+ notification channel "downloads": low importance, a localized name
 * from resources, and no badge on the app icon.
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
 * The channel of the content download progress notifications ("downloads").
 */
@TargetApi(Build.VERSION_CODES.O)
public class DownloadsNotificationChannelDefinition implements NotificationChannelDefinition {

    @Override
    public NotificationChannel getChannel(final Context context) {
        // IMPORTANCE_LOW lets these notifications show without sound, and the name is read from
        // the given context on every call.
        final NotificationChannel channel = new NotificationChannel("downloads",
                context.getString(R.string.notification_channel_downloads), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        return channel;
    }
}
