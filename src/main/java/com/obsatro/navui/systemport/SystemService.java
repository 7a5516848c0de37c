package com.obsatro.navui.systemport;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * The service of the application that hosts the services it binds, such as the navigation
 * engine, and keeps the application in the foreground while it navigates.
 */
public interface SystemService {

    /**
     * Bind the service of the intent, for as long as this service runs or until it is unbound.
     *
     * @param intent The intent of the service to bind.
     */
    void bindService(Intent intent);

    /**
     * Put the service in the foreground, with a notification that opens the pending intent, or
     * back in the background.
     */
    void setServiceInForeground(boolean foreground, PendingIntent pendingIntent);
}
