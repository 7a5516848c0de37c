package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.internals.RouteInfo$LaneGuidanceListener;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$SideRoadsListener;
import com.obsatro.navui.taskkit.route.LaneGuidance;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.StateCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.obsatro.navui.taskkit.route.Instruction;

/**
 * This class contains full guidance information associated with a given instruction
 */
public class SigInstructionOverview implements RouteInfo$LaneGuidanceListener, RouteInfo$SideRoadsListener {

    /**
     * Only laneGuidanceDistance and the three lists below change after construction; everything
     * else is fixed here.
     */
    private final Instruction.Type instructionType;
    private final Road road;
    private final Instruction.DrivingSide drivingSide;
    private final Instruction.JunctionType junctionType;
    private final int turnAngle;
    private final int roundaboutExitNumber;

    private int laneGuidanceDistance;
    /**
     * Contains the LaneGuidance list, empty when lane guidance is not available
     */
    private final List<LaneGuidance> laneGuidance = new ArrayList<LaneGuidance>();

    private final int similarSideRoadCount;
    private final int similarSideRoadSincePrevCount;

    private final String signPostText;
    private final Road.RoadShieldInfo signPostRoadShields;

    /**
     * Cleared after the first completion or failure callback, or by release(), so each listener
     * hears at most one outcome.
     */
    private SigInstructionOverview$InstructionOverviewCompleteListener completeListener = null;

    /**
     * Each flag is set by its own callback and is never reset. The overview is ready only when
     * both are set, so whichever callback arrives second triggers completion. Volatile keeps the
     * writes visible across threads.
     */
    private volatile boolean sideRoadsReceived = false;
    private volatile boolean laneGuidanceReceived = false;

    private final StateCode.StateId stateId;
    private final ISO3166Map.CountryId countryId;

    /**
     * All received side roads in delivery order. The left and right lists are subsets split by the
     * sign of the turn angle, so a road with angle 0 appears only here.
     */
    private final List<Instruction.SideRoad> sideRoads = new ArrayList<Instruction.SideRoad>();

    private final List<Instruction.SideRoad> leftHandSideRoads = new ArrayList<Instruction.SideRoad>();

    private final List<Instruction.SideRoad> rightHandSideRoads = new ArrayList<Instruction.SideRoad>();

    /**
     * Create a new instruction overview with the following attributes
     */
    public SigInstructionOverview(Instruction.Type instructionType, Road road, Instruction.DrivingSide drivingSide, Instruction.JunctionType junctionType,
            int turnAngle, int roundaboutExitNumber, int laneGuidanceDistance, int similarSideRoadCount, String signPostText,
            Road.RoadShieldInfo signPostRoadShields, StateCode.StateId stateId, ISO3166Map.CountryId countryId, int similarSideRoadSincePrevCount) {
        this.instructionType = instructionType;
        this.road = road;
        this.drivingSide = drivingSide;
        this.junctionType = junctionType;
        this.turnAngle = turnAngle;
        this.roundaboutExitNumber = roundaboutExitNumber;
        this.laneGuidanceDistance = laneGuidanceDistance;
        this.similarSideRoadCount = similarSideRoadCount;
        this.similarSideRoadSincePrevCount = similarSideRoadSincePrevCount;
        this.signPostText = signPostText;
        this.signPostRoadShields = signPostRoadShields;
        this.stateId = stateId;
        this.countryId = countryId;
    }

    /**
     * Release all open processes within this overview
     */
    public void release() {
        // Only the listener is dropped. Received lane guidance and side roads stay, and later
        // callbacks update the data without notifying anyone.
        completeListener = null;
    }

    /**
     * Returns the type of instruction
     */
    public Instruction.Type getInstructionType() {
        return instructionType;
    }

    /**
     * Returns the road associated with this instruction
     */
    public Road getRoad() {
        return road;
    }

    /**
     * Returns the sign post text
     */
    public String getSignPostText() {
        return signPostText;
    }

    /**
     * Returns the roundaboutExitNumber of this object (relevant only in ROUNDABOUT)
     */
    public int getRoundaboutExitNumber() {
        return roundaboutExitNumber;
    }

    /**
     * Returns the shields data for a sign post components (giving the road pictures when applicable)
     */
    public Road.RoadShieldInfo getSignPostRoadShields() {
        return signPostRoadShields;
    }

    /**
     * Returns the driving side of the road for which this guidance instruction is applicable.
     */
    public Instruction.DrivingSide getDrivingSide() {
        return drivingSide;
    }

    /**
     * Returns the angle at which the new road is joining the current road with respect to the current road.
     * Negative values are left turns, positive values right turns. In roundabouts and bifurcations, the
     * angle at which the exit road joins holds similar information as a turn angle.
     */
    public int getTurnAngle() {
        return turnAngle;
    }

    /**
     * Returns the junction type of this instruction
     */
    public Instruction.JunctionType getJunctionType() {
        return junctionType;
    }

    /**
     * Returns the state or province in which this instruction lies.
     */
    public StateCode.StateId getStateId() {
        return stateId;
    }

    /**
     * Returns the ISO3166-map country id in which this instruction lies.
     */
    public ISO3166Map.CountryId getCountryId() {
        return countryId;
    }

    /**
     * Returns the absolute direction for this instruction.
     */
    public Instruction.Direction getTurnDirection() {
        Instruction.Direction result;
        // Regular junctions and roundabouts are banded: 0 is straight, 1..45 bear right, 46..134
        // right, 135 and above sharp right. On the left, -1..-45 is bear left, -46..-134 left,
        // -135..-179 sharp left, and -180 and below is a U-turn. Positive angles never give a
        // U-turn, so +180 yields SHARP_RIGHT.
        if (junctionType == Instruction.JunctionType.REGULAR || junctionType == Instruction.JunctionType.ROUNDABOUT) {
            if (turnAngle == 0) {
                result = Instruction.Direction.STRAIGHT;
            } else if (turnAngle > 0) {
                if (turnAngle >= 135) {
                    result = Instruction.Direction.SHARP_RIGHT;
                } else if (turnAngle > 45) {
                    result = Instruction.Direction.RIGHT;
                } else {
                    result = Instruction.Direction.BEAR_RIGHT;
                }
            } else {
                if (turnAngle <= -180) {
                    result = Instruction.Direction.U_TURN;
                } else if (turnAngle <= -135) {
                    result = Instruction.Direction.SHARP_LEFT;
                } else if (turnAngle < -45) {
                    result = Instruction.Direction.LEFT;
                } else {
                    result = Instruction.Direction.BEAR_LEFT;
                }
            }
        } else {
            // any junction other than a regular one or a roundabout
            if (turnAngle > 0) {
                result = Instruction.Direction.RIGHT;
            } else if (turnAngle < 0) {
                result = Instruction.Direction.LEFT;
            } else {
                result = Instruction.Direction.STRAIGHT;
            }
        }
        return result;
    }

    @Override
    public void onLaneGuidance(List<LaneGuidance> laneGuidance) {
        // The received list is kept only when it agrees with the turn; otherwise the stored list
        // stays empty. Either way lane guidance counts as received, so completion may be reported
        // with no lanes.
        boolean consistantInstructionInfo = false;
        laneGuidanceReceived = true;
        // Cleared first so a rejected or empty delivery never leaves lanes from an earlier one.
        this.laneGuidance.clear();

        if (laneGuidance != null && !laneGuidance.isEmpty()) {
            // Bifurcations are not compared against the turn direction. Any lane with at least one
            // direction to follow makes the whole list acceptable.
            if (Instruction.JunctionType.BIFURCATION.equals(junctionType)) {
                // just check for presence of one or more directions to follow.
                consistantInstructionInfo = false;
                for (LaneGuidance lgItem : laneGuidance) {
                    if (!lgItem.getDirectionsToFollow().isEmpty()) {
                        consistantInstructionInfo = true;
                        break;
                    }
                }
            } else {
                final Instruction.Direction turnDirection = getTurnDirection();
                final Instruction.DrivingSide drivingSide = getDrivingSide();

                final LaneGuidance.Direction expectedLGInstructionDirection;
                // U-turns map by driving side: left-hand traffic expects RIGHT_U_TURN and
                // right-hand traffic LEFT_U_TURN. Any other driving side throws, which leaves
                // laneGuidanceReceived set and the stored list empty, and no listener is notified.
                switch (turnDirection) {
                    case U_TURN:
                        if (Instruction.DrivingSide.LEFT.equals(drivingSide)) {
                            expectedLGInstructionDirection = LaneGuidance.Direction.RIGHT_U_TURN;
                        } else if (Instruction.DrivingSide.RIGHT.equals(drivingSide)) {
                            expectedLGInstructionDirection = LaneGuidance.Direction.LEFT_U_TURN;
                        } else {
                            throw new IllegalArgumentException("Cannot convert from " + turnDirection + " to a lane guidance direction");
                        }
                        break;
                    case SHARP_LEFT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.SHARP_LEFT;
                        break;
                    case LEFT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.LEFT;
                        break;
                    case BEAR_LEFT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.BEAR_LEFT;
                        break;
                    case STRAIGHT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.STRAIGHT;
                        break;
                    case BEAR_RIGHT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.BEAR_RIGHT;
                        break;
                    case RIGHT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.RIGHT;
                        break;
                    case SHARP_RIGHT:
                        expectedLGInstructionDirection = LaneGuidance.Direction.SHARP_RIGHT;
                        break;
                    default:
                        throw new IllegalArgumentException("Cannot convert from " + turnDirection + " to a lane guidance direction");
                }
                consistantInstructionInfo = false;

                // The match is exact, so a BEAR_RIGHT turn whose lanes only offer RIGHT is
                // rejected. One matching lane accepts the list.
                for (LaneGuidance lgItem : laneGuidance) {
                    if (lgItem.getDirectionsToFollow().contains(expectedLGInstructionDirection)) {
                        consistantInstructionInfo = true;
                        break;
                    }
                }
                if (!consistantInstructionInfo) {
                    if (Log.E) {
                        new StringBuilder("Instruction contains lane guidance which")
                        .append(" isn't valid for the turn (")
                        .append(expectedLGInstructionDirection).append(
                                " equivalent of ").append(turnDirection).append(
                                        ")");
                    }
                    for (LaneGuidance lgItem : laneGuidance) {
                        if (Log.E) {
                            new StringBuilder("...").append(
                                    lgItem.toString());
                        }
                    }
                }
            }
            if (!consistantInstructionInfo) {
                if (Log.E) {
                    new StringBuilder("inconsistant lane guidance info for instruction:").append(this);
                }
            }
        } else {
            consistantInstructionInfo = false;
        }

        // The whole delivered list is stored, including lanes that do not lead in the turn
        // direction.
        if (consistantInstructionInfo) {
            this.laneGuidance.addAll(laneGuidance);
        }
        if(isOverviewReady()) {
            notifyComplete();
        }
    }

    /**
     * A failure of either data set fails the whole overview, even if the other already arrived.
     * The listener is then cleared, so a later success reports nothing.
     */
    @Override
    public void onLaneGuidanceFailed() {
        // If lane guidance failed, notify our waiting clients
        notifyFailure();
    }

    /**
     * Returns the distance the system must travel, until this instruction's lane guidance is to be displayed
     */
    public int getLaneGuidanceDistance() {
        return laneGuidanceDistance;
    }

    /**
     * Set the distance the system must travel, until this instruction's lane guidance is to be displayed
     */
    public void setLaneGuidanceDistance(int laneGuidanceDistance) {
        this.laneGuidanceDistance = laneGuidanceDistance;
    }

    /**
     * Gets the current lane guidance information
     *
     * @return The LaneGuidance list
     */
    public List<LaneGuidance> getLaneGuidance() {
        // Returns the internal list itself, not a read-only view. Changes made by callers alter
        // the stored lane guidance, and later deliveries replace its contents in place.
        return laneGuidance;
    }

    /**
     * Returns the number of similar side roads to this position
     */
    public int getSimilarSideRoadCount() {
        return similarSideRoadCount;
    }

    /**
     * Returns the number of similar roads to this position since the previous instruction was reached.
     */
    public int getSimilarSideRoadSincePrevCount() {
        return similarSideRoadSincePrevCount;
    }

    @Override
    public void onSideRoads(List<Instruction.SideRoad> sideRoads) {
        sideRoadsReceived = true;
        // All three lists are cleared so a repeated delivery replaces, rather than adds to, the
        // previous one.
        this.sideRoads.clear();
        leftHandSideRoads.clear();
        rightHandSideRoads.clear();
        // A null list is handled like an empty one: side roads still count as received and
        // completion can fire.
        if (sideRoads != null) {
            if (!sideRoads.isEmpty()) {
                for (Instruction.SideRoad item : sideRoads) {
                    this.sideRoads.add(item);
                    if (item.getTurnAngle() < 0) {
                        leftHandSideRoads.add(item);
                    } else if (item.getTurnAngle() > 0) {
                        rightHandSideRoads.add(item);
                    }
                }
            }
            if (isOverviewReady()) {
                notifyComplete();
            }
        } else {
            if (isOverviewReady()) {
                notifyComplete();
            }
        }

    }

    @Override
    public void onSideRoadsFailed() {
        notifyFailure();
    }

    public boolean hasSideRoads() {
        return !sideRoads.isEmpty();
    }

    /**
     * Copying stops at the first road at or beyond maxDistance, so only a leading run is returned;
     * a nearer road listed after a far one is dropped. Above 400 there is no filtering. Example:
     * distances 50, 120 and 300 with maxDistance 200 give 50 and 120; with 500 all three are
     * returned.
     */
    private static List<Instruction.SideRoad> filterByDistance(List<Instruction.SideRoad> roads, int maxDistance) {
        if (maxDistance <= 400) {
            final List<Instruction.SideRoad> result = new ArrayList<Instruction.SideRoad>();
            for (Instruction.SideRoad item : roads) {
                if (item.distanceTo() >= maxDistance) {
                    break;
                }
                result.add(item);
            }
            // The filtered result is a snapshot copy. The unfiltered result below is a read-only
            // view that follows later onSideRoads deliveries.
            return Collections.unmodifiableList(result);
        }
        return Collections.unmodifiableList(roads);
    }

    /**
     * Returns all side roads
     *
     * @return side roads (possibly empty)
     */
    public List<Instruction.SideRoad> getSideRoads() {
        // Read-only view over the internal list, so it reflects later deliveries.
        return Collections.unmodifiableList(sideRoads);
    }

    /**
     * Returns the leading side roads on the left-hand side that are closer than
     * the maxDistance value (all of them when maxDistance is above 400).
     *
     * @param maxDistance distance to look
     * @return side roads (possibly empty)
     */
    public List<Instruction.SideRoad> getLeftHandSideRoads(int maxDistance) {
        return filterByDistance(leftHandSideRoads, maxDistance);
    }

    /**
     * Returns the leading side roads on the right-hand side that are closer than
     * the maxDistance value (all of them when maxDistance is above 400).
     *
     * @param maxDistance distance to look
     * @return side roads (possibly empty)
     */
    public List<Instruction.SideRoad> getRightHandSideRoads(int maxDistance) {
        return filterByDistance(rightHandSideRoads, maxDistance);
    }

    private boolean isOverviewReady() {
        return (sideRoadsReceived && laneGuidanceReceived);
    }

    /**
     * Sets the listener that is notified once, when the instruction overview completes or fails.
     *
     * @param instructionOverviewCompleteListener The listener to set.
     */
    public void setInstructionOverviewCompleteListener(SigInstructionOverview$InstructionOverviewCompleteListener instructionOverviewCompleteListener) {
        completeListener = instructionOverviewCompleteListener;
    }

    /**
     * Notify the listener about the completion of the instruction.
     */
    private void notifyComplete() {
        // The listener is cleared after it returns, so a listener set from inside the callback is
        // discarded and each listener is notified at most once.
        if (completeListener != null) {
            completeListener.onInstructionComplete(this);
            completeListener = null;
        }
    }

    /**
     * Notify listener about the instruction failure.
     */
    private void notifyFailure() {
        if (completeListener != null) {
            completeListener.onInstructionFailure(this);
            completeListener = null;
        }
    }

}
