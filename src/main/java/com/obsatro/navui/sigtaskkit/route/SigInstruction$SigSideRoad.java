/*
 * Side road next to a maneuver: holds the distance and turn angle fixed at construction, and maps
 * integer codes from its two setters onto the Instruction.SideRoad enums. Part type and direction
 * stay null until their setter is called.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Instruction;

public final class SigInstruction$SigSideRoad implements Instruction.SideRoad {

    private final int distanceTo;
    private final int turnAngle;
    private Instruction.SideRoad.RoutePartType routePartType;
    private Instruction.SideRoad.SideRoadDirection direction;

    public SigInstruction$SigSideRoad(int theDistanceTo, int theTurnAngle) {
        distanceTo = theDistanceTo;
        turnAngle = theTurnAngle;
    }

    @Override
    public final int distanceTo() {
        return distanceTo;
    }

    @Override
    public final int getTurnAngle() {
        return turnAngle;
    }

    /**
     * A negative angle means left; zero and positive angles both give RIGHT, so an angle of 0
     * reports RIGHT.
     */
    @Override
    public final Instruction.Direction getTurnDirection() {
        return (turnAngle < 0 ? Instruction.Direction.LEFT : Instruction.Direction.RIGHT);
    }

    /**
     * Code 0 maps to LEG and 1 to JUNCTION; every other value, including negative ones such as -1
     * or 7, maps to ROUNDABOUT.
     */
    public final void setRoutePartType(int rpt) {
        switch (rpt) {
        case 0:
            this.routePartType = Instruction.SideRoad.RoutePartType.LEG;
            break;
        case 1:
            this.routePartType = Instruction.SideRoad.RoutePartType.JUNCTION;
            break;
        default:
            this.routePartType = Instruction.SideRoad.RoutePartType.ROUNDABOUT;
            break;
        }
    }

    @Override
    public final Instruction.SideRoad.RoutePartType getRoutePartType() {
        return routePartType;
    }

    /**
     * Code 0 maps to BIDIRECTIONAL and 1 to ONEWAY_AWAY; any other value maps to ONEWAY_TOWARDS.
     */
    public final void setDrivingDirection(int drivingDirection) {
        switch (drivingDirection) {
        case 0:
            direction = Instruction.SideRoad.SideRoadDirection.BIDIRECTIONAL;
            break;
        case 1:
            direction = Instruction.SideRoad.SideRoadDirection.ONEWAY_AWAY;
            break;
        default:
            direction = Instruction.SideRoad.SideRoadDirection.ONEWAY_TOWARDS;
            break;
        }
    }

    @Override
    public final Instruction.SideRoad.SideRoadDirection getDirection() {
        return direction;
    }

}
