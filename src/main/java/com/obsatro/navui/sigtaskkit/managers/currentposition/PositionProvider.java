package com.obsatro.navui.sigtaskkit.managers.currentposition;

import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;

/**
 * Interface for getting the current position and its status.
 */
public interface PositionProvider {

    /**
     * Retrieves the current position in WGS84 coordinates.
     *
     * @return the current position
     */
    public Position getCurrentPosition();

    /**
     * Gets the current positioning status.
     *
     * @return the current positioning status
     */
    public RouteGuidanceTask$PositionStatusChangedListener$PositionStatus getCurrentPositionStatus();
}
