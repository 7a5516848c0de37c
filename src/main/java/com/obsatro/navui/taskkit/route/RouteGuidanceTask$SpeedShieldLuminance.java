package com.obsatro.navui.taskkit.route;

/**
 * The luminance of a speed limit shield.
 */
public enum RouteGuidanceTask$SpeedShieldLuminance {
    LOW,
    HIGH
}
