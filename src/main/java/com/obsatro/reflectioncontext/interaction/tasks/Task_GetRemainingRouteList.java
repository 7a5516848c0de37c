/*
 * Holds the remaining-route rows collected by its route-info listener; execute closes the route
 * query helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.RemainingRouteData;
import com.obsatro.reflectioncontext.interaction.listeners.RemainingRouteListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that resolves the list of roads in the remaining route.
 */
public class Task_GetRemainingRouteList extends BaseTask<RemainingRouteListListener> {
    private RouteInfoQueryTaskHelper routeQueryHelper;
    List<RemainingRouteData> routeDataList = new ArrayList<>();
    @Override
    protected final void execute() {
        // There is no null check here, so routeQueryHelper must be assigned before execute runs.
        routeQueryHelper.close();
    }

    protected Task_GetRemainingRouteList() {
        super(null, null);
    }
}
