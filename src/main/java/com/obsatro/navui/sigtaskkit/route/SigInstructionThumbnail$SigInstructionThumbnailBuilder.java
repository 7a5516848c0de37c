package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Builder to instantiate the thumbnail.
 *
 */
public final class SigInstructionThumbnail$SigInstructionThumbnailBuilder {
    /**
     * Unset values stay 0, or null for the coordinate, and build() passes them on without checks.
     */
    private int instructionId;
    private int routeOffset;
    private int maneuverLength;
    private Wgs84Coordinate coordinate;

    /**
     * Sets the instruction identifier.
     *
     * @param instructionId
     *            The instruction identifier.
     * @return This same builder, with the instruction id set.
     */
    public final SigInstructionThumbnail$SigInstructionThumbnailBuilder setInstructionId(final int instructionId) {
        this.instructionId = instructionId;
        return this;
    }

    /**
     * Sets the offset of the instruction along the route.
     *
     * @param routeOffset
     *            The offset.
     * @return This same builder, with the route offset set.
     */
    public final SigInstructionThumbnail$SigInstructionThumbnailBuilder setRouteOffset(final int routeOffset) {
        this.routeOffset = routeOffset;
        return this;
    }

    /**
     * Sets the maneuver length
     *
     * @param maneuverLength
     *            The maneuver length.
     * @return This same builder, with the maneuver length set.
     */

    public final SigInstructionThumbnail$SigInstructionThumbnailBuilder setManeuverLength(final int maneuverLength) {
        this.maneuverLength = maneuverLength;
        return this;
    }

    /**
     * Sets the coordinate of the instruction.
     *
     * @param coordinate
     *            The coordinate of the instruction.
     * @return This same builder, with the coordinate set.
     */
    public final SigInstructionThumbnail$SigInstructionThumbnailBuilder setCoordinate(final Wgs84Coordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    /**
     * Create a new instruction thumbnail.
     *
     * @return The instruction thumbnail.
     */
    public final SigInstructionThumbnail build() {
        // Each call creates a new thumbnail from the current values, so the builder can be reused
        // and later changes to it do not alter thumbnails already built.
        return new SigInstructionThumbnail(instructionId, routeOffset, maneuverLength, coordinate);
    }

}
