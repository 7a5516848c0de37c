package com.obsatro.navui.taskkit.route;

/**
 * Receives the motion of the vehicle.
 */
public interface RouteGuidanceTask$CurrentMotionListener {
    void onCurrentMotionStateChanged(CurrentMotion currentMotion, boolean hasStateChanged);
}
