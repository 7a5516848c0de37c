/*
 * Orders route bar state controllers by the priority of their current state, so the head of a
 * priority queue built with it is the controller whose state has the lowest priority number.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.Comparator;

final class RouteController$RouteBarStateControllerComparator implements Serializable,
        Comparator<RouteBarStateController> {
    RouteController$RouteBarStateControllerComparator() {}

    @Override
    public final int compare(final RouteBarStateController p_LHS, final RouteBarStateController p_RHS) {

        if (Log.debugEnabled) {
            String message = "RouteBarStateControllerComparator lhs[" + p_LHS.getState().getPriority() + "] rhs[" + p_RHS.getState().getPriority() + "]";
        }
        // The difference is negative when the left priority is smaller, e.g. 2 - 5 = -3 puts the
        // left controller ahead.
        return p_LHS.getState().getPriority() - p_RHS.getState().getPriority();
    }
}
