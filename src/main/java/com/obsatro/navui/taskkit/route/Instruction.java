package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Interface describing an instruction.
 */
public interface Instruction {


    /**
     * A basic type the instruction represents.
     */
    public enum Type {
        /**
         * Instruction directing to make a turn.
         */
        TURN,

        /**
         * Instruction indicating that the road changes.
         */
        ROAD_CHANGE,

        /**
         * Instruction for the departure.
         */
        DEPARTURE,

        /**
         * Instruction to arrive at the destination point.
         */
        ARRIVAL,

        /**
         * Instruction to arrive at the waypoint.
         */
        ARRIVAL_WAYPOINT,

        /**
         * Instruction for direction info.
         */
        DIRECTION_INFO,

        /**
         * Instruction suggesting to follow the lane.
         */
        FOLLOW_LANE,

    };

    /**
     * Enumeration describing the instruction message that may be related to the instruction.
     */
    public enum InstructionMessage {
        /**
         * No message.
         */
        NONE,

        /**
         * arrive at the destination.
         */
        ARRIVE,
        /**
         * arrive at the destination on the left side.
         */
        ARRIVE_LEFT,
        /**
         * arrive at the destination on the right side.
         */
        ARRIVE_RIGHT,
        /**
         * start the route.
         */
        DEPART,
        /**
         * go straight ahead.
         */
        STRAIGHT,
        /**
         * keep slightly to the right.
         */
        KEEP_RIGHT,
        /**
         * bear to the right.
         */
        BEAR_RIGHT,
        /**
         * turn right.
         */
        TURN_RIGHT,
        /**
         * sharply turn to the right.
         */
        SHARP_RIGHT,

        /**
         * keep slightly to the left.
         */
        KEEP_LEFT,
        /**
         * bear to the left.
         */
        BEAR_LEFT,
        /**
         * turn to the left.
         */
        TURN_LEFT,
        /**
         * sharply turn to the left.
         */
        SHARP_LEFT,
        /**
         * make a U turn.
         */
        MAKE_UTURN,

        /**
         * enter motorway.
         */
        ENTER_MOTORWAY,
        /**
         * enter freeway.
         */
        ENTER_FREEWAY,
        /**
         * enter highway.
         */
        ENTER_HIGHWAY,

        /**
         * take the exit.
         */
        TAKE_EXIT,
        /**
         * take the exit on the left side.
         */
        MOTORWAY_EXIT_LEFT,
        /**
         * take the exit on the right side.
         */
        MOTORWAY_EXIT_RIGHT,
        /**
         * take the ferry.
         */
        TAKE_FERRY,

        /**
         * ahead keep slightly to the right.
         */
        AHEAD_KEEP_RIGHT,
        /**
         * ahead turn right.
         */
        AHEAD_RIGHT_TURN,
        /**
         * ahead keep slightly to the left.
         */
        AHEAD_KEEP_LEFT,
        /**
         * ahead turn left.
         */
        AHEAD_LEFT_TURN,
        /**
         * ahead make a U turn.
         */
        AHEAD_UTURN,
        /**
         * ahead take the exit.
         */
        AHEAD_EXIT,
        /**
         * ahead take the exit on the right side.
         */
        AHEAD_EXIT_RIGHT,
        /**
         * ahead take the exit on the left side.
         */
        AHEAD_EXIT_LEFT,
        /**
         * ahead take the ferry.
         */
        AHEAD_TAKE_FERRY,

        /**
         * take the nth road on the right.
         */
        TAKE_NTH_RIGHT,
        /**
         * take the nth road on the left.
         */
        TAKE_NTH_LEFT,

        /**
         * take the exit at the roundabout.
         */
        ROUNDABOUT_CROSS,
        /**
         * take the exit at the roundabout.
         */
        ROUNDABOUT_RIGHT,
        /**
         * take the exit at the roundabout.
         */
        ROUNDABOUT_LEFT,
        /**
         * take the exit at the roundabout.
         */
        ROUNDABOUT_BACK,

        /**
         * if possible, make a U turn.
         */
        TRY_MAKE_UTURN,
        /**
         * follow road.
         */
        FOLLOW,

        /**
         * switch to parallel road.
         */
        SWITCH_PARALLEL_ROAD,
        /**
         * switch to main road.
         */
        SWITCH_MAIN_ROAD,
        /**
         * enter ramp.
         */
        ENTRANCE_RAMP,
        
         /**
         * approaching the waypoint.
         */
        WAYPOINT_APPROACH,        
        /**
         * waypoint on the left.
         */
        WAYPOINT_LEFT,
        /**
         * waypoint on the right.
         */
        WAYPOINT_RIGHT,
        /**
         * waypoint reached.
         */
        WAYPOINT_REACHED,
    }

    /**
     * How the instruction is combined with the next one.
     */
    public enum CombinedWithNext {
        /**
         * Not combined.
         */
        NOT_COMBINED,
        /**
         * Combined with the next main message.
         */
        COMBINED_WITH_NEXT_MAIN_MESSAGE,
        /**
         * Combined with the next early warning.
         */
        COMBINED_WITH_NEXT_EARLY_WARNING,
    }

    /**
     * The junction type.
     */
    public enum JunctionType {
        /**
         * Regular junction.
         */
        REGULAR,
        /**
         * Roundabout.
         */
        ROUNDABOUT,
        /**
         * Bifurcation.
         */
        BIFURCATION,
    }

    /**
     * Driving side.
     */
    public enum DrivingSide {
        /**
         * Left-hand side traffic.
         */
        LEFT,
        /**
         * Right-hand side traffic.
         */
        RIGHT,
    }

    /**
     * Landmark positioning.
     */
    public enum LandmarkPosition {
        /**
         * not available.
         */
        NONE,

        /**
         * at the end of the road.
         */
        AT_THE_END_OF_THE_ROAD,
    }

    /**
     * The direction to turn towards.
     */
    public enum Direction {
        /**
         * go straight.
         */
        STRAIGHT,
        /**
         * bear to the right.
         */
        BEAR_RIGHT,
        /**
         * turn to the right.
         */
        RIGHT,
        /**
         * sharply turn to the right.
         */
        SHARP_RIGHT,

        /**
         * bear to the left.
         */
        BEAR_LEFT,
        /**
         * turn to the left.
         */
        LEFT,
        /**
         * sharply turn to the left.
         */
        SHARP_LEFT,
        /**
         * make a U turn.
         */
        U_TURN,
    }

    /**
     * interface for retrieving side road.
     */
    public interface SideRoad {
        /**
         * Enumeration of possible side roads directions.
         */
        public enum SideRoadDirection {
            /**
             * Oneway towards junction.
             */
            ONEWAY_TOWARDS,
            /**
             * Oneway away from junction.
             */
            ONEWAY_AWAY,
            /**
             * Bi-directional.
             */
            BIDIRECTIONAL,
        }

        /**
         * Enumeration of possible route part types.
         */
        public enum RoutePartType {
            /** Normal leg. */
            LEG,
            /** Junction. */
            JUNCTION,
            /** Roundabout. */
            ROUNDABOUT,
        }

        /**
         * Get the turn angle towards the side road.
         * @see #getTurnDirection()
         * @return turn angle towards the side road.
         */
        public int getTurnAngle();

        /**
         * Get the direction to turn towards the side road.
         * @return direction to turn towards a side road.
         */
        public Direction getTurnDirection();

        /**
         * Get the distance to the side road.
         * @return distance to the side road
         */
        public int distanceTo();

        /**
         * Get the route part type of the side road.
         * @return route part type of the side road.
         */
        public RoutePartType getRoutePartType();


        /**
         * Get the direction of the side road.
         * @return side road direction.
         */
        public SideRoadDirection getDirection();
    }

    /**
     * Get the driving side.
     * @return driving side.
     */
    public DrivingSide getDrivingSide();

    /**
     * Get the coordinate of the instruction.
     * @return coordinate of the instruction.
     */
    public Wgs84Coordinate getCoordinate();

    /**
     * Get the Position of the instruction.
     * @return position of the instruction.
     */
    public Position getPosition();

    /**
     * Get the offset from the start of the route.
     * @return offset from the start of the route.
     */
    public int getRouteOffset();

    /**
     * Get the turn angle which indicates the amount of turn to be made at the junction.
     * @return turn angle
     */
    public int getTurnAngle();

    /**
     * Direction to turn towards.
     * @return Enum describing the turn to make.
     */
    public Direction getTurnDirection();

    /**
     * The follow distance of this instruction.
     * @see #getInstructionSpanRouteSegment()
     * @see #getManeuverLength()
     * @return follow distance.
     */
    public int getFollowDistance();

    /**
     * Get the maneuver length of this instruction.
     * @return maneuver length.
     */
    public int getManeuverLength();

    /**
     * The first of the route segments this instruction spans.
     * @return The first of the instructionSpan routeSegments of this instruction.
     */
    public RouteSegment getInstructionSpanRouteSegment();


    /**
     * Get the next road to turn to.
     * @return the next road to turn to.
     */
    public Road getNextRoad();

    /**
     * Get the roundabout exit number onto the next road.
     * @return The roundabout exit number to take.
     */
    public int getRounaboutExitNumber();

    /**
     * Get the number of lanes at this instruction.
     * @return The number of lanes at this instruction.
     */
    public int getLanesCount();

    /**
     * Get the lane guidance for the instruction.
     * @return list of laneguidance objects for this instruction.
     */
    public List<LaneGuidance> getLaneGuidance();

    /**
     * Get the distance at which to show the lane guidance for the instruction.
     * @return The distance at which you should show lane guidance.
     */
    public int getLaneGuidanceDistance();

    /**
     * Get the type of the instruction.
     * @return The type that this instruction represents (TURN, DEPARTURE etc.)
     */
    public Type getType();

    /**
     * The main instruction message.
     * @return The main instruction message.
     */
    public InstructionMessage getMainMessage();

    /**
     * The early-warning instruction message.
     * @see #getMainMessage()
     *
     * @return The early warning instruction message.
     */
    public InstructionMessage getEarlyWarningMessage();

    /**
     * The confirmation message of this instruction.
     * @return The confirmation message.
     */
    public InstructionMessage getConfirmationMessage();

    /**
     * Get the index of this instruction.
     * @return the index of this instruction.
     */
    public int getIndex();

    /**
     * Get reference to next Instruction.
     * @return the next Instruction.
     */
    public Instruction getNextInstruction();

    /**
     * The identifier for this instruction.
     *
     * @return The identifier of this instruction.
     */
    public int getInstructionId();

    /**
     * Get the sign post for this instruction.
     * @return The SignPost.
     */
    public SignPost getSignPost();

    /**
     * Get the landmark position of this instruction.
     * @return LandmarkPosition.
     */
    public LandmarkPosition getLandmarkPosition();

    /**
     * Get the number of similar side roads.
     * @return the number of similar side roads.
     */
    public int getSimilarSideRoadCount();

    /**
     * Get the number of similar side roads since the previous instruction.
     *
     * @return the number of similar side roads since the previous instruction.
     */
    public int getSimilarSideRoadSincePrevCount();

    /**
     * Check if the Instruction has side roads.
     * @return true if there are side roads.
     */
    public boolean hasSideRoads();

    /**
     * Gets a list of side roads on the left hand side.
     * @param maxCount maximum number of side roads to get.
     * @return a list of side roads.
     */
    public List<SideRoad> getLeftHandSideRoads(int maxCount);

    /**
     * Gets a list of side roads on the right hand side.
     * @param maxCount maximum number of side roads to get.
     * @return a list of side roads.
     */
    public List<SideRoad> getRightHandSideRoads(int maxCount);

    /**
     * Get how the instruction is combined with the next one.
     * @return The combine state.
     */
    public CombinedWithNext getCombinedWithNext();

    /**
     * Get the junction type.
     * @return the junction type.
     */
    public JunctionType getJunctionType();

}
