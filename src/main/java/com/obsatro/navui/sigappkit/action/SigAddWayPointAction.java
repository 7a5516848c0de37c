/*
 * Looks up a stored location by its id, adds it as a via through a route guidance task, releases
 * both, and then may launch a named screen. The return value only tells whether the stop was
 * added.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.AddWayPointAction;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Adds a stored location (its id as first parameter) as a stop to the active route. A screen
 * name as second parameter is launched afterwards.
 */
public class SigAddWayPointAction extends SigAction implements AddWayPointAction {

    public SigAddWayPointAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        if (getParameters().isEmpty() || !(getParameters().get(0) instanceof String)) {
            throw new IllegalArgumentException("Expecting a location id");
        }
        final Location2 location = getAppContext().getTaskKit().retrieveLocation((String) getParameters().get(0));
        // An unknown id returns false before any task is created and before the follow-up screen
        // is launched.
        if (location == null) {
            return false;
        }
        boolean added = false;
        try {
            final RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            routeGuidanceTask.addVia(location);
            routeGuidanceTask.release();
            added = true;
        } catch (final TaskNotReadyException e) {
            // Nothing is added without the task.
        }
        // The location is released on both paths, once the task has taken it as a via or failed to
        // start.
        location.release();
        // The follow-up screen is launched even when the stop could not be added, for example when
        // the task was not ready.
        if (getParameters().size() > 1 && getParameters().get(1) instanceof String) {
            launchIntent(new Intent((String) getParameters().get(1)));
        }
        return added;
    }
}
