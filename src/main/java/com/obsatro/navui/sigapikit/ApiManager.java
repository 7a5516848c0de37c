/*
 * Base type for the API managers. It holds the AppContext and NavAppClientImplInternal passed to
 * the constructor, and leaves initialise and close to subclasses. A static helper asks Android to
 * start the activity registered for the launch action.
 */
package com.obsatro.navui.sigapikit;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navui.appkit.AppContext;

public abstract class ApiManager {
    private final AppContext appContext;

    public ApiManager(AppContext context, NavAppClientImplInternal navAppClient) {
        appContext = context;
        this.navAppClient = navAppClient;
    }

    public final AppContext getAppContext() {
        return appContext;
    }

    /**
     * Starts the activity for the launch action through the application context. A null context is
     * rejected up front with IllegalArgumentException.
     */
    public static void launchNavApp(AppContext appContext) {
        if (appContext == null) {
            throw new IllegalArgumentException("AppContext cannot be null");
        }
        final Intent launchNavAppIntent = new Intent("com.obsatro.navui.stocknavapp.LAUNCH");
        // Starting an activity from an application context, rather than from an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK; without it Android refuses the start.
        launchNavAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext.getSystemPort().getApplicationContext().startActivity(launchNavAppIntent);
        } catch (ActivityNotFoundException ex) {
            // No activity handles the launch action; nothing to start.
        }
    }

    public abstract void initialise();

    public abstract void close();

    /**
     * Public and final, so subclasses and their helper listeners read the client, for example its
     * API level, straight from this field.
     */
    public final NavAppClientImplInternal navAppClient;
}
