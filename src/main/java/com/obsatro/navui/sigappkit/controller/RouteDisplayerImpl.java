/*
 * Starts route planning to a given location, choosing between a no-GPS dialog, a
 * route-already-planned dialog, or planning straight from the current position. Each call releases
 * the guidance and planning tasks held from the previous call and takes new ones, which are still
 * held after the call returns. The GPS observable is taken and released within the call.
 */
package com.obsatro.navui.sigappkit.controller;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.NoGpsPlanRouteDialog;
import com.obsatro.navui.appkit.RouteAlreadyPlannedDialog;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemGpsObservable;
import com.obsatro.navui.systemport.SystemGpsObservable$Attributes;
import com.obsatro.navui.systemport.SystemGpsObservable$LocationServiceState;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

public class RouteDisplayerImpl implements ShowCoordinateController {
    private final AppContext appContext;
    private SystemContext systemPort;
    private RouteGuidanceTask guidanceTask;
    private RoutePlanningTask planningTask;

    public RouteDisplayerImpl(AppContext appContext) {
        this.appContext = appContext;
        this.systemPort = appContext.getSystemPort();
    }

    public AppContext getAppContext() {
        return this.appContext;
    }

    /**
     * opens plan route if no route planned.
     * 
     * @param location
     *            location to be shown.
     */
    @Override
    public void displayLocation(Location2 location) {
        // Releasing the earlier tasks first keeps repeated calls from holding more than one pair.
        if (guidanceTask != null) {
            guidanceTask.release();
        }
        if (planningTask != null) {
            planningTask.release();
        }
        guidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        planningTask = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);
        SystemGpsObservable systemObservable = systemPort.getSystemObservable(SystemGpsObservable.class);

        // This setting suppresses the no-GPS dialog; with its default of false, the dialog appears
        // whenever GPS is not on.
        boolean disableMobileGpsDialog = systemPort.getSettings("com.obsatro.navui.settings").getBoolean(
                "com.obsatro.navui.setting.MOBILE_GPS_DISABLED_DIALOG_DISABLED", false);

        // Only STATE_GPS_ON counts as enabled; every other location service state is treated as
        // GPS off.
        boolean gpsEnabled = (systemObservable.getModel().getEnum(SystemGpsObservable$Attributes.GPS_STATUS) == SystemGpsObservable$LocationServiceState.STATE_GPS_ON);

        // GPS off with the dialog allowed opens the no-GPS dialog only. Otherwise the home screen
        // opens first, and then either a dialog or planning follows.
        if (!gpsEnabled && !disableMobileGpsDialog) {
            Intent dialogIntent = new Intent(NoGpsPlanRouteDialog.class.getSimpleName());
            dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            dialogIntent.putExtra("locationArgument", location.persist());
            getAppContext().getSystemPort().startScreen(dialogIntent);
        } else {
            Intent homescreen = new Intent(HomeScreen.class.getSimpleName());
            // FLAG_ACTIVITY_NO_HISTORY keeps this home screen out of the activity history.
            homescreen.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            systemPort.startScreen(homescreen);
            // When a route is already active, the user is asked through a dialog instead of having
            // that route replaced.
            if (guidanceTask.getActiveRoute() != null) {
                Intent dialogIntent = new Intent(RouteAlreadyPlannedDialog.class.getSimpleName());
                dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
                dialogIntent.putExtra("locationArgument", location.persist());
                getAppContext().getSystemPort().startScreen(dialogIntent);
            } else {
                planningTask.planRouteFromCurrentLocation(location);
            }
        }
        // The observable is released on both branches, unlike the two tasks, which stay held.
        systemObservable.release();
    }
}
