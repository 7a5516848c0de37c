/*
 * Orders route elements by distanceTo, nearer first, so distances 120 and 80 put the 80 element
 * first.
 */
package com.obsatro.navui.sigtaskkit.managers.route;


import java.util.Comparator;
import com.obsatro.navui.taskkit.route.RouteElementsTask;

final class SigRoutePlan$4 implements Comparator<RouteElementsTask.RouteElement>
{
    @Override
    public final int compare(RouteElementsTask.RouteElement firstElement, RouteElementsTask.RouteElement secondElement)
    {
        int distanceDifference = firstElement.distanceTo() - secondElement.distanceTo();
        if (distanceDifference == 0)
            return firstElement.hashCode() - secondElement.hashCode();
        return distanceDifference;
    }
}
