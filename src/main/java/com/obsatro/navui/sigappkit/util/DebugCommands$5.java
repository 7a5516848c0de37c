/*
 * Location listener that plans a route to the first retrieved location, using the default route
 * criteria switched to SHORTEST. Added-location callbacks are ignored.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;

final class DebugCommands$5 implements LocationStorageTask$LocationListener
{
    final TaskContext val$taskContext;

    DebugCommands$5(final TaskContext val$taskContext) {
        this.val$taskContext = val$taskContext;
    }

    @Override
    public final void onLocationAdded(final boolean b, final Location2 location2) {
    }

    @Override
    public final void onLocationsRetrieved(final List<Location2> list) {
        // Planning starts only when ComparisonUtil.collectionIsEmpty reports the list as not
        // empty.
        if (!ComparisonUtil.collectionIsEmpty(list)) {
            final RoutePlanningTask routePlanningTask = this.val$taskContext.newTask(RoutePlanningTask.class);
            final ArrayList<RoutePlan.Criteria> list2 = new ArrayList<RoutePlan.Criteria>();
            // The empty plan is given just an end location; no start location is set here.
            final RoutePlan emptyRoutePlan = routePlanningTask.createEmptyRoutePlan();
            emptyRoutePlan.setEndLocation(list.get(0));
            final RoutePlan.Criteria defaultCriteria = routePlanningTask.getDefaultCriteria();
            defaultCriteria.setRouteType(RoutePlan.Criteria.RouteType.SHORTEST);
            // A single criteria entry is added, so planRoute receives a list of size one.
            list2.add(defaultCriteria);
            routePlanningTask.planRoute(emptyRoutePlan, list2);
        }
    }
}
