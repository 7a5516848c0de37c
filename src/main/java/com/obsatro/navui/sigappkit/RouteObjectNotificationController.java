/*
 * Watches the active route and briefly shows a system notification when its route object road
 * types change, letting the user jump to the avoid-road-type screen. The controller holds the
 * state its helper classes share: a main-looper handler, the remembered road types, the single
 * current notification and a token for queued requests. Route changes post requests, requests show
 * the notification and schedule a timeout, and a timeout, click or cancel ends it. release must be
 * called to stop listening and free the route guidance task.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.util.EnumSet;

public class RouteObjectNotificationController {

    final AppContext appContext;
    final RouteObjectNotificationController$RouteObjectNotificationListener listener;
    /**
     * Bound to the main looper, so requests, timeouts and notification handling all run on the
     * main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever no notification is showing; every path that ends a notification sets it back
     * to null.
     */
    SystemNotificationManager.SystemNotification currentNotification;
    private final RouteGuidanceTask routeGuidanceTask;
    final long timeoutMillis;
    EnumSet<Road.RoadType> currentRouteObjects = EnumSet.noneOf(Road.RoadType.class);

    private final RouteGuidanceTask.ActiveRouteListener activeRouteListener = new RouteObjectNotificationController$ActiveRouteHandler(this);

    /**
     * Tags queued show requests so they can be removed as a group without touching the timeout.
     */
    final Object handlerToken = new Object();

    final Runnable timeoutRunnable = new RouteObjectNotificationController$TimeoutRunnable(this);

    RouteObjectNotificationController(final AppContext appContext, final RouteObjectNotificationController$RouteObjectNotificationListener listener) {
        if (appContext == null) {
            throw new NullPointerException("Null AppContext");
        }
        if (listener == null) {
            throw new NullPointerException("Null RouteObjectNotificationListener");
        }
        this.appContext = appContext;
        this.listener = listener;
        this.routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        final Route activeRoute = routeGuidanceTask.getActiveRoute();
        if (activeRoute != null) {
            EnumSet<Road.RoadType> routeObject = activeRoute.getRouteObjects();
            if (routeObject == null) {
                routeObject = EnumSet.noneOf(Road.RoadType.class);
            }
            // Seeding from the route already active means the first change is compared against it
            // rather than against an empty set.
            currentRouteObjects = routeObject;
        }
        if (Log.debugEnabled) {
            new StringBuilder("mCurrentRouteObjects[").append(currentRouteObjects).append("]");
        }
        routeGuidanceTask.addActiveRouteListener(activeRouteListener);
        final Context context = appContext.getSystemPort().getApplicationContext();
        // Falls back to 6000 milliseconds, six seconds, when the theme does not set the timeout.
        timeoutMillis = Theme.getInteger(context, R.attr.navui_routeObjectNotificationTimeout, 6000);
    }

    /**
     * Cancels any pending notification and releases the route guidance task.
     */
    public void release() {
        // Queued requests are removed first so none can run and show a notification after release.
        handler.removeCallbacksAndMessages(handlerToken);
        currentRouteObjects = null;
        cancelPendingNotification();
        routeGuidanceTask.removeActiveRouteListener(activeRouteListener);
        routeGuidanceTask.release();
    }

    final void cancelPendingNotification() {
        handler.removeCallbacks(timeoutRunnable);
        if (currentNotification != null) {
            currentNotification.cancel();
            currentNotification = null;
        }
    }

}
