package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;

/**
 * Decision point listener.
 */
public interface RouteInfo$DecisionPointListener {
    /**
     * Decision point information available.
     * @param route The route.
     * @param reference The reference route.
     * @param offset The offset of the decision point along the route.
     */
    void onDecisionPointInfo(SigRoute route, SigRoute reference, int offset);

    /**
     * Decision point information not available.
     */
    void onDecisionPointInfoFailure();
}
