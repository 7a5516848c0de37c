package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.ConvertDeparturePointToWaypointAction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ClearType;

/**
 * This action is used to convert the departure point of an active route to a waypoint and
 * replan from the current location.
 */
public class SigConvertDeparturePointToWaypointAction extends SigAction implements ConvertDeparturePointToWaypointAction {

    public SigConvertDeparturePointToWaypointAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {

        // TaskNotReadyException is not caught here, so it propagates to the caller. The old
        // departure point becomes a via point of the replanned route.
        RouteGuidanceTask task = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        //clear the current departure, and replan with it as a via point
        task.clearDeparture(ClearType.REPLAN_DEPARTURE_AS_VIA);
        task.release();

        // The home screen is launched without a history entry.
        Intent i = new Intent(HomeScreen.class.getSimpleName());
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        launchIntent(i);

        // Always reports success.
        return true;
    }

}
