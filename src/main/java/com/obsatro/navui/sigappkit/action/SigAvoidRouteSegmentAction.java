/*
 * Checks the route segment parameter, creates a route guidance task, asks it to avoid the segment
 * and releases it; the task's answer becomes the action's result.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteSegment;

/**
 * Replans the active route around the route segment given as parameter.
 */
public class SigAvoidRouteSegmentAction extends SigAction {

    public SigAvoidRouteSegmentAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        // Only the type of the first parameter is checked; any later parameters are ignored.
        if (getParameters().isEmpty() || !(getParameters().get(0) instanceof RouteSegment)) {
            throw new IllegalArgumentException("Expecting a route segment");
        }
        boolean avoided = false;
        try {
            final RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            avoided = routeGuidanceTask.avoidRouteSegment((RouteSegment) getParameters().get(0));
            routeGuidanceTask.release();
        } catch (final TaskNotReadyException e) {
            // Nothing is avoided without the task.
        }
        // False both when the task was not ready and when the task did not avoid the segment.
        return avoided;
    }
}
