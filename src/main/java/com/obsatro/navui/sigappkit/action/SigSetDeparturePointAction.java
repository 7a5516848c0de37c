/*
 * Resolves the location id given as the first parameter through the task kit and passes it to a
 * route guidance task as the route's departure. A missing or non-string id throws. An id that
 * resolves to nothing returns false. A guidance task that is not ready leaves the departure
 * unchanged and also returns false.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.SetDeparturePointAction;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Makes a stored location (its id as parameter) the departure point of the planned route.
 */
public class SigSetDeparturePointAction extends SigAction implements SetDeparturePointAction {

    public SigSetDeparturePointAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        if (getParameters().isEmpty() || !(getParameters().get(0) instanceof String)) {
            throw new IllegalArgumentException("Expecting a location id");
        }
        final Location2 location = getAppContext().getTaskKit().retrieveLocation((String) getParameters().get(0));
        if (location == null) {
            return false;
        }
        boolean set = false;
        try {
            final RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            routeGuidanceTask.setDeparture(location);
            routeGuidanceTask.release();
            set = true;
        } catch (final TaskNotReadyException e) {
            // Nothing is set without the task.
        }
        // The location came from retrieveLocation here, so it is released on both paths, after the
        // guidance task is done with it.
        location.release();
        return set;
    }
}
