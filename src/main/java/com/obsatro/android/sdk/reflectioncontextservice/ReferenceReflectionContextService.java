/*
 * Android bound service that lazily creates one ReferenceReflectionContext on the first onBind,
 * configures it from the bind intent's extras, and hands it to clients through LocalBinder. The
 * context is given a NavKitLifeLineServiceConnector built on this service. If FOREGROUND is true,
 * or the intent is null, the service also builds a notification and enters the foreground.
 * onDestroy destroys the context and clears the field, so from then on the binder returns null.
 */
package com.obsatro.android.sdk.reflectioncontextservice;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.log.Logger2;

import com.obsatro.android.sdk.reflectioncontextservice.connectors.NavKitLifeLineServiceConnector;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.ReferenceReflectionContextImpl;
import com.obsatro.reflectioncontext.ReferenceReflectionContextSettings;

/**
 * Service that aggregates a ReferenceReflectionContext.
 */
public class ReferenceReflectionContextService extends Service {

    /**
     * One binder per service instance, returned from every onBind path, including the early return
     * when the test flag is set.
     */
    private final IBinder binder = new LocalBinder(this);

    /**
     * Package-private so LocalBinder can read it. It is null before initialisation has finished,
     * after the test flag skips creation, and after onDestroy.
     */
    ReferenceReflectionContext reflectionContext;
    private Notification notification;

    @Override
    public IBinder onBind(final Intent intent) {
        Logger2.info("onBind");

        Logger2.verbose("lazyInitializeReferenceReflectionContext");
        // Only the first bind that reaches this point configures the context. Extras on later bind
        // intents are ignored because the existing instance is reused.
        if (reflectionContext == null) {
            String notificationTitle;
            String notificationSubTitle;
            final int notificationDrawableId;

            Logger2.info("Initializing ReferenceReflectionContext");
            final ReferenceReflectionContextSettings settings = new ReferenceReflectionContextSettings();
            // Auto-reconnect is enabled whatever the intent contains, including when it is null.
            settings.enableAutoReconnect();
            final String navKitPackageName;
            final boolean foreground;
            if (intent != null) {
                // Returning here leaves reflectionContext null, so getReferenceReflectionContext
                // returns null and a later onBind reaching this method runs initialisation again.
                if (intent.getBooleanExtra("TEST_DO_NOT_CREATE_RRC", false)) {
                    Logger2.info("TEST_DO_NOT_CREATE_RRC is set to true, do not create ReferenceReflectionContext. Stopping init.");
                    return binder;
                }
                settings.setLogEnabled(intent.getBooleanExtra("LOGGING_ENABLED", false));
                settings.setTraceEnabled(intent.getBooleanExtra("LOCATION_HANDLE_MONITORING_ENABLED", false));
                navKitPackageName = intent.getStringExtra("NAVKIT_PKG_NAME");
                // If REMOTE_PORT is absent the port is 3000. If the intent is null, setPort is not
                // called, so the settings object's own port is kept.
                final int remotePort = intent.getIntExtra("REMOTE_PORT", 3000);
                settings.getReflectionConfig().setPort(remotePort);
                // A missing FOREGROUND extra counts as true, so the foreground notification is on
                // unless a caller passes false.
                foreground = intent.getBooleanExtra("FOREGROUND", true);
            } else {
                Logger2.warning("lazyInitializeReferenceReflectionContext intent is null");
                // With no intent, logging and tracing keep the settings defaults, and the service
                // still goes to the foreground.
                navKitPackageName = "com.obsatro.navkit";
                foreground = true;
            }

            if (foreground) {
                if (intent != null) {
                    notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
                    // A missing title or subtitle is replaced with fixed placeholder text, so the
                    // notification never gets a null title or text.
                    if (notificationTitle == null) {
                        notificationTitle = "Intent extra NOTIFICATION_TITLE_DEFAULT_VALUE not set";
                    }
                    notificationSubTitle = intent.getStringExtra("NOTIFICATION_SUBTITLE");
                    if (notificationSubTitle == null) {
                        notificationSubTitle = "Intent extra NOTIFICATION_SUBTITLE_DEFAULT_VALUE not set";
                    }
                    // If no drawable id is supplied, the platform default app icon is used.
                    notificationDrawableId = intent.getIntExtra("NOTIFICATION_DRAWABLE_ID", android.R.drawable.sym_def_app_icon);
                } else {
                    notificationTitle = "Intent extra NOTIFICATION_TITLE_DEFAULT_VALUE not set";
                    notificationSubTitle = "Intent extra NOTIFICATION_SUBTITLE_DEFAULT_VALUE not set";
                    notificationDrawableId = android.R.drawable.sym_def_app_icon;
                }

                final Intent notificationIntent = new Intent();
                // The broadcast action is built from this app's package name plus ".notification";
                // for example, package "a.b" gives action "a.b.notification".
                notificationIntent.setAction(getPackageName() + ".notification");

                // Request code 0 and no flags: tapping the notification sends this broadcast.
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);
                notification = new NotificationCompat.Builder(this)
                        .setSmallIcon(notificationDrawableId)
                        .setWhen(0L)
                        .setContentTitle(notificationTitle)
                        .setContentText(notificationSubTitle)
                        .setContentIntent(pendingIntent).build();
                // Puts the service in the foreground with the notification built above, under a
                // fixed notification id.
                startForeground(16512, notification);
            }

            // A null NAVKIT_PKG_NAME extra is accepted here, because the connector falls back to
            // "com.obsatro.navkit".
            reflectionContext = new ReferenceReflectionContextImpl(settings, new NavKitLifeLineServiceConnector(this, navKitPackageName));
        } else {
            Logger2.info("ReferenceReflectionContext already exists");
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("onDestroy");
        // The guard covers a service that is destroyed without ever having created a context, for
        // example after the test flag path.
        if (reflectionContext != null) {
            reflectionContext.destroy();
        }
        // Clearing the field makes clients that still hold the binder get null instead of a
        // destroyed context.
        reflectionContext = null;
    }

    public static class LocalBinder extends Binder implements ReferenceReflectionContextServiceBinder {

        final ReferenceReflectionContextService service;

        public LocalBinder(final ReferenceReflectionContextService service) {
            this.service = service;
        }

        /**
         * Reads the service's field on each call, so a client sees null before initialisation and
         * after destruction.
         */
        @Override
        public final ReferenceReflectionContext getReferenceReflectionContext() {
            return service.reflectionContext;
        }
    }
}
