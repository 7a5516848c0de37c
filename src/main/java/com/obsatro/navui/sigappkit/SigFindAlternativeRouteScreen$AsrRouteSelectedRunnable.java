/*
 * Turns a spoken route number into a Route on the handler's thread, then selects that route or
 * falls back to the home screen.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.AlternativeRouteComparatorType;
import com.obsatro.navui.util.Log;

import java.util.List;

class SigFindAlternativeRouteScreen$AsrRouteSelectedRunnable implements Runnable
{
    final SigFindAlternativeRouteScreen screen;
    private final int routeNumber;

    public SigFindAlternativeRouteScreen$AsrRouteSelectedRunnable(
            final SigFindAlternativeRouteScreen screen,  final int routeNumber)
    {
        this.screen = screen;
        this.routeNumber = routeNumber;
    }

    @Override
    public void run()
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("AsrRouteSelectedRunnable:run, routeNumber: ").append(routeNumber);
        }
        // Route numbers start at 1. Number 1 is the active route, and 2 and up map to alternatives
        // index routeNumber - 2, so 3 picks the second alternative.
        Route selectedRoute = null;
        if (routeNumber == 1)
        {
            selectedRoute = screen.routeGuidanceTask.getActiveRoute();
        }
        else
        {
            final List<Route> alternatives = screen.routePlanningTask.getAlternativeRoutes(
                    AlternativeRouteComparatorType.NONE);
            int index = routeNumber - 2;
            // With only one alternative, number 3 gives index 1, which fails this check, so the
            // screen goes home instead.
            if (index < alternatives.size())
            {
                selectedRoute = alternatives.get(index);
            }
        }

        if (selectedRoute != null)
        {
            screen.selectRoute(selectedRoute);
        }
        else
        {
            screen.goToHomeScreen();
        }
    }
}
