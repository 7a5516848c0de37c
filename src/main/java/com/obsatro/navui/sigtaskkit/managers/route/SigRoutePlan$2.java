/*
 * Orders routes by the timestamp of the SigRoute each one is cast to, lower first, and breaks
 * timestamp ties by route id.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.Route;

import java.util.Comparator;

final class SigRoutePlan$2 implements Comparator<Route>
{
    @Override
    public final int compare(Route first, Route second)
    {
        // Both arguments must be SigRoute instances, or this cast throws ClassCastException.
        long byTimestamp = Long.compare(((SigRoute)first).getTimestamp(), ((SigRoute)second).getTimestamp());
        if (byTimestamp == 0L)
            return Long.compare(first.getId(), second.getId());
        return (int)byTimestamp;
    }
}
