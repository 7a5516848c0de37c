package com.obsatro.navui.sigtaskkit.managers.route;


import java.util.Comparator;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

/**
 * Orders route elements by distance, nearest first; elements at equal distance are then ordered by
 * hash code.
 */
final class SigRoutePlan$4 implements Comparator<RouteElementsTask.RouteElement>
{
    @Override
    public final int compare(RouteElementsTask.RouteElement paramRouteElement1, RouteElementsTask.RouteElement paramRouteElement2)
    {
        int i = paramRouteElement1.distanceTo() - paramRouteElement2.distanceTo();
        if (i == 0)
            return paramRouteElement1.hashCode() - paramRouteElement2.hashCode();
        return i;
    }
}
