/*
 * Skips the next stop by reading the current route plan from a planning task and removing its
 * first unpassed via location through a guidance task. The result is true only when a via was
 * removed. No plan, no unpassed vias, or a task that is not ready each return false.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.List;

/**
 * Removes the next stop that is not yet passed from the active route.
 */
public class SigSkipNextStopAction extends SigAction {

    public SigSkipNextStopAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        boolean skipped = false;
        try {
            final RoutePlanningTask routePlanningTask = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);
            final RoutePlan plan = routePlanningTask.getCurrentPlan();
            if (plan != null) {
                final List<Location2> unpassed = plan.getUnpassedViaLocations();
                if (!unpassed.isEmpty()) {
                    final RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
                    // The first entry of the unpassed list is the one removed; later vias stay on
                    // the route.
                    routeGuidanceTask.removeVia(unpassed.get(0));
                    routeGuidanceTask.release();
                    skipped = true;
                }
                // The plan is released whether or not a via was removed, and before the planning
                // task that produced it.
                plan.release();
            }
            routePlanningTask.release();
        } catch (final TaskNotReadyException e) {
            // Nothing is skipped without the tasks.
        }
        return skipped;
    }
}
