package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.route.LaneGuidance;

import java.util.List;

/**
 *  Lane guidance listener.
 */
public interface RouteInfo$LaneGuidanceListener {

    /**
     * onLaneGuidance.
     *
     * @param laneGuidance {@link LaneGuidance}
     */
    void onLaneGuidance(List<LaneGuidance> laneGuidance);

    /**
     * lane guidance failure.
     *
     */
    void onLaneGuidanceFailed();
}
