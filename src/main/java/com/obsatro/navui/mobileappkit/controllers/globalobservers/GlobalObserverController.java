package com.obsatro.navui.mobileappkit.controllers.globalobservers;

import com.obsatro.navui.mobileappkit.MobileAppContext;
import com.obsatro.navui.powersavingkit.AppVisibility$AppVisibilityListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owns the global observers of the mobile app and passes the application context's create,
 * destroy and visibility changes on to them, in the order they were created.
 */
public class GlobalObserverController implements AppVisibility$AppVisibilityListener {

    private final MobileAppContext appContext;
    private final List<BaseGlobalObserver> observers = new ArrayList<BaseGlobalObserver>();
    private boolean created;
    private boolean active;

    public GlobalObserverController(final MobileAppContext appContext) {
        this.appContext = appContext;
        Collections.addAll(observers,
                new NotificationBlockGlobalObserver(appContext),
                new ServicesConsentGlobalObserver(appContext),
                new SystemLogWriterGlobalObserver(appContext),
                new NavCloudTokenGlobalObserver(appContext),
                new PendingPurchaseGlobalObserver(appContext));
    }

    /**
     * Creates the observers and starts following the app visibility; an app that is already
     * visible makes them active at once.
     */
    public void onCreate() {
        if (created) {
            return;
        }
        created = true;
        for (final BaseGlobalObserver observer : observers) {
            observer.onCreate();
        }
        appContext.addAppVisibilityListener(this);
        onAppVisibilityChanged(appContext.isAppVisible());
    }

    /**
     * Makes the observers inactive if they are active, and destroys them.
     */
    public void onDestroy() {
        if (!created) {
            return;
        }
        appContext.removeAppVisibilityListener(this);
        onAppVisibilityChanged(false);
        created = false;
        for (final BaseGlobalObserver observer : observers) {
            observer.onDestroy();
        }
    }

    /**
     * Destroys the observers if needed and drops them.
     */
    public void release() {
        onDestroy();
        observers.clear();
    }

    @Override
    public void onAppVisibilityChanged(final boolean appVisible) {
        if (!created || appVisible == active) {
            return;
        }
        active = appVisible;
        for (final BaseGlobalObserver observer : observers) {
            if (appVisible) {
                observer.onAppActive();
            } else {
                observer.onAppInactive();
            }
        }
    }
}
