package com.obsatro.navui.taskkit.route;

/**
 * Object containing the current motion state.
 */
public interface CurrentMotion {
    /**
     * Get the current speed.
     * @return The current speed.
     */
    public int getCurrentSpeed();
    /**
     * Get current heading.
     * @return The current heading, in degrees.
     */
    public int getCurrentHeadingInDegrees();
}
