package com.obsatro.navui.sigtaskkit.internals;


import java.util.List;
import com.obsatro.navui.taskkit.route.Instruction;

/**
 * Side roads listener.
 */
public interface RouteInfo$SideRoadsListener {
    /**
     * On side roads.
     *
     * @param sideRoads List&lt;SideRoad&gt;
     */
    void onSideRoads(List<Instruction.SideRoad> sideRoads);

    /**
     * On side roads failed.
     *
     */
    void onSideRoadsFailed();
}
