package com.obsatro.navui.taskkit.route;

import java.util.EnumSet;

/**
 * A collection of information and attributes about a lane.
 * 
 */
public interface LaneGuidance {

    /**
     * This enum specifies all types of the possible line dividers.
     */
    enum Divider {
        /**
         * Long interrupted line.
         */
        INTERRUPTED_LONG,
        /**
         * Short interrupted line.
         */
        INTERRUPTED_SHORT,
        /**
         * Interrupted line with undefined segment length.
         */
        INTERRUPTED_SOLID,
        /**
         * Uninterrupted double line.
         */
        SOLID_DOUBLE,
        /**
         * Uninterrupted line with interrupted side.
         */
        SOLID_INTERRUPTED,
        /**
         * Uninterrupted single line.
         */
        SOLID_SINGLE,
        /**
         * Undefined divider.
         */
        UNDEFINED
    }

    /**
     * 
     * The instruction directions surrounding a lane.
     * 
     */
    enum Direction {
        /**
         * The flag indicating that the direction 'go straight' is applicable to the lane.
         */
        STRAIGHT,
        /**
         * The flag indicating that the direction 'bear right' is applicable to the lane.
         */
        BEAR_RIGHT,
        /**
         * The flag indicating that the direction 'turn right' is applicable to the lane.
         */
        RIGHT,
        /**
         * The flag indicating that the direction 'extreme right' is applicable to the lane.
         */
        SHARP_RIGHT,
        /**
         * The flag indicating that the direction 'u-turn from right' is applicable to the lane.
         */
        RIGHT_U_TURN,
        /**
         * The flag indicating that the direction 'bear left' is applicable to the lane.
         */
        BEAR_LEFT,
        /**
         * The flag indicating that the direction 'turn left' is applicable to the lane.
         */
        LEFT,
        /**
         * The flag indicating that the direction 'extreme left' is applicable to the lane.
         */
        SHARP_LEFT,
        /**
         * The flag indicating that the direction 'u-turn from left' is applicable to the lane.
         */
        LEFT_U_TURN
    }

    /**
     * Returns the the divider between this lane and the lane to the right. Dividers to the left can be retrieved
     * from the LaneGuidance of the lane to the left
     * 
     * @return the divider type for the line that is between this lane and the lane to the right
     * @see Divider
     */
    Divider getDivider();

    /**
     * Returns the set of all directions the lane leads to.
     * 
     * @return The set of directions.
     * @see Direction
     */
    EnumSet<Direction> getDirections();

    /**
     * Returns the suggested directions the lane leads to.
     * 
     * @return The set of directions.
     * @see Direction
     */
    EnumSet<Direction> getDirectionsToFollow();

}
