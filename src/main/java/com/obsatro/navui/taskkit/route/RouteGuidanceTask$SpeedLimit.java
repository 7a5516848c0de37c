package com.obsatro.navui.taskkit.route;

/**
 * A speed limit and how its shield looks.
 */
public interface RouteGuidanceTask$SpeedLimit {
    int getValue();

    RouteGuidanceTask.SpeedShieldShape getShieldShape();

    RouteGuidanceTask$SpeedShieldLuminance getShieldLuminance();

    String getShieldImageUri();
}
