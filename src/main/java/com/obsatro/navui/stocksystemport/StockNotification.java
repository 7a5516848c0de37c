/*
 * Builds a simple notification with icon, ticker, title, text and tap intent, choosing once per
 * process how to build it. The static initializer checks the platform level when the class loads
 * and stores one NotificationCompat implementation. getNotificationImpl hands that same
 * implementation to every caller: the platform Notification.Builder on Honeycomb and later, and
 * the support-library builder before that.
 */
package com.obsatro.navui.stocksystemport;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class StockNotification {

    private static StockNotification.NotificationCompat notificationImpl;

    static {
        // The field is assigned only here, so the choice is fixed for the life of the class and
        // every caller shares it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            notificationImpl = new NotificationCompatImpl();
        } else {
            notificationImpl = new NotificationCompatImplPreHoneycomb();
        }
    }

    public static NotificationCompat getNotificationImpl() {
        return notificationImpl;
    }

    public interface NotificationCompat {
        Notification createNotification(Context context, int iconId, CharSequence tickerText, CharSequence contentTitle,
                CharSequence contentText, PendingIntent contentIntent);
    }

    private static class NotificationCompatImpl implements NotificationCompat {
        @Override
        @SuppressLint("NewApi")
        public Notification createNotification(Context context, int iconId, CharSequence tickerText, CharSequence contentTitle,
                CharSequence contentText, PendingIntent contentIntent) {

            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setSmallIcon(iconId);
            notificationBuilder.setTicker(tickerText);
            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText(contentText);
            notificationBuilder.setContentIntent(contentIntent);

            // getNotification is used because Notification.Builder.build exists only from API
            // level 16, while this path runs from level 11.
            return notificationBuilder.getNotification();
        }
    }

    private static class NotificationCompatImplPreHoneycomb implements NotificationCompat {
        @Override
        public Notification createNotification(Context context, int iconId, CharSequence tickerText, CharSequence contentTitle,
                CharSequence contentText, PendingIntent contentIntent) {

            // The support-library builder covers the older levels, where Notification.Builder does
            // not exist; both implementations set the same five fields.
            android.support.v4.app.NotificationCompat.Builder notificationBuilder =
                    new android.support.v4.app.NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(iconId);
            notificationBuilder.setTicker(tickerText);
            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText(contentText);
            notificationBuilder.setContentIntent(contentIntent);

            return notificationBuilder.build();
        }
    }
}
