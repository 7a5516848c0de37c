package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppNavModel;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

/**
 * Application model of the route guidance: it follows the arrivals at the destination of the
 * active route and keeps the number of arrivals of this run across a recreation of the activity.
 */
public class SigGuidanceModel implements AppNavModel, RouteGuidanceTask$RouteArrivalListener {

    private static final String ARRIVAL_COUNT_KEY = "com.obsatro.navui.sigappkit.SigGuidanceModel.ARRIVAL_COUNT";

    private final SigAppContext appContext;

    private RouteGuidanceTask routeGuidanceTask;

    private int arrivalCount;

    public SigGuidanceModel(final SigAppContext appContext, final Context androidContext) {
        this.appContext = appContext;
        routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        routeGuidanceTask.addRouteArrivalListener(this);
    }

    @Override
    public void onRouteArrival(final Route route) {
        arrivalCount++;
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_ARRIVED_AT_DESTINATION);
        }
    }

    /**
     * Called when the application is paused; the arrivals are still followed in the background.
     */
    public void onPause() {
        // Guidance continues while the application is in the background, so the listener stays.
    }

    public void onSaveInstanceState(final Bundle state) {
        state.putInt(ARRIVAL_COUNT_KEY, arrivalCount);
    }

    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            arrivalCount = savedInstanceState.getInt(ARRIVAL_COUNT_KEY, arrivalCount);
        }
    }

    @Override
    public void release() {
        if (routeGuidanceTask != null) {
            routeGuidanceTask.removeRouteArrivalListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
    }

    @Override
    public AppContext getContext() {
        return appContext;
    }
}
