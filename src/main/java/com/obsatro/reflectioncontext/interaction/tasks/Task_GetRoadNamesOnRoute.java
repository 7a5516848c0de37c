/*
 * Holds the road names collected by its route-info listener and closes the route query helper when
 * execute runs.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.RoadName;
import com.obsatro.reflectioncontext.interaction.listeners.RoadNamesOnRouteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that resolves the list of road names on the route.
 *
 */
public class Task_GetRoadNamesOnRoute extends BaseTask<RoadNamesOnRouteListener> {
    private RouteInfoQueryTaskHelper routeQueryHelper;
    List<RoadName> roadNames = new ArrayList<>();

    @Override
    protected final void execute() {
        // There is no null check here, so routeQueryHelper must be assigned before execute is
        // called.
        routeQueryHelper.close();
    }

    protected Task_GetRoadNamesOnRoute() {
        super(null, null);
    }
}
