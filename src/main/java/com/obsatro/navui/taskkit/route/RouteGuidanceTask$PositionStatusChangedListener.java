package com.obsatro.navui.taskkit.route;

/**
 * Receives the changes of the source of the position.
 */
public interface RouteGuidanceTask$PositionStatusChangedListener {
    void onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus newStatus);
}
