package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Instruction thumbnails are abstract descriptions of the end points of a route guidance segment.
 * These end points coincide with instruction points.
 *
 */
public class SigInstructionThumbnail {

    /**
     * All fields are final and set only in the constructor, so a thumbnail never changes after
     * creation. The coordinate is kept as the reference passed in.
     */
    private final int instructionId;
    private final int routeOffset;
    private final int maneuverLength;
    private final Wgs84Coordinate coordinate;

    /**
     * Create a instruction thumbnail instance
     *
     * @param instructionId
     *        Identifier of the instruction
     * @param routeOffset
     *        Offset from the start of the route
     * @param maneuverLength
     *        Maneuver length
     * @param coordinate
     *        Coordinate of the instruction point
     */
    public SigInstructionThumbnail(int instructionId, int routeOffset, int maneuverLength, Wgs84Coordinate coordinate) {
        this.instructionId = instructionId;
        this.routeOffset = routeOffset;
        this.maneuverLength = maneuverLength;
        this.coordinate = coordinate;
    }

    public int getInstructionId() {
        return instructionId;
    }

    public int getRouteOffset() {
        return routeOffset;
    }

    public int getManeuverLength() {
        return maneuverLength;
    }

    public Wgs84Coordinate getCoordinate() {
        return coordinate;
    }

}
