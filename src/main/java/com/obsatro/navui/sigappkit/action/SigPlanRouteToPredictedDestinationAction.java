/*
 * Looks up a stored location by the name in the first parameter and asks a new RoutePlanningTask
 * to plan a route to it from the current location, then releases the task. The result is true once
 * the task was obtained, whether or not a destination was found, and false when the task kit
 * reports the task is not ready.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.PlanRouteToPredictedDestinationAction;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.List;

/**
 * Plans a route from the current location to a predicted destination.
 */
public class SigPlanRouteToPredictedDestinationAction extends SigAction implements PlanRouteToPredictedDestinationAction {

    /**
     * Constructor.
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action.
     */
    public SigPlanRouteToPredictedDestinationAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {
        boolean started = false;
        try {
            // Obtaining the task can throw TaskNotReadyException, which the catch below turns into
            // a false result.
            RoutePlanningTask rpt = getAppContext().getTaskKit().newTask(
                    RoutePlanningTask.class);
            if (rpt != null) {
                List<Object> params = getParameters();
                Location2 destination = null;
                if (params.size() > 0) {
                    Object param = params.get(0);
                    // Only a String name is accepted; an empty parameter list skips the lookup and
                    // leaves destination null.
                    if (param instanceof String) {
                        destination = getAppContext().getTaskKit().retrieveLocation(
                                (String) param);
                    } else {
                        throw new IllegalArgumentException("Expected a String but got "
                                + String.valueOf(param.getClass()));
                    }
                }

                // When the name resolves to nothing, no route is planned but the action still
                // reports success.
                if (destination != null) {
                    rpt.planRouteFromCurrentLocation(destination);
                }
                if (rpt != null) {
                    rpt.release();
                }
                started = true;
            }
        } catch (TaskNotReadyException e) {
            started = false;
        }
        return started;
    }
}
