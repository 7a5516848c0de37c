/*
 * Collects the attributes of one guidance instruction through chained setters, each of which
 * stores a single value and returns the same builder. build then passes every value to the
 * SigInstructionOverview constructor in one call. Setters can be called in any order. Any
 * attribute left unset keeps the Java default: null for objects and 0 for ints.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.StateCode;
import com.obsatro.navui.taskkit.route.Instruction;

/**
 * Builder to instantiate a overview.
 *
 */
public final class SigInstructionOverview$SigInstructionOverviewBuilder {

    private Instruction.Type instructionType;
    private Road road;
    private Instruction.DrivingSide drivingSide;
    /**
     * If left null, getTurnDirection treats the instruction as non-regular and maps only the
     * angle's sign to LEFT, RIGHT or STRAIGHT.
     */
    private Instruction.JunctionType junctionType;
    /**
     * Sign picks the side in getTurnDirection: on a REGULAR junction, 90 gives RIGHT, 150 gives
     * SHARP_RIGHT and -180 gives U_TURN.
     */
    private int turnAngle;
    private int roundaboutExitNumber;
    private int laneGuidanceDistance;
    private int sideRoadCount;
    private int sideRoadSincePrevCount;
    private String signPostText;
    private Road.RoadShieldInfo signPostRoadShields;
    private StateCode.StateId state;
    private ISO3166Map.CountryId country;

    public SigInstructionOverview$SigInstructionOverviewBuilder() {

    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setInstructionType(Instruction.Type instructionType) {
        this.instructionType = instructionType;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setRoad(Road road) {
        this.road = road;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setDrivingSide(Instruction.DrivingSide drivingSide) {
        this.drivingSide = drivingSide;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setJunctionType(Instruction.JunctionType junctionType) {
        this.junctionType = junctionType;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setLaneGuidanceDistance(final int laneGuidanceDistance) {
        this.laneGuidanceDistance = laneGuidanceDistance;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setSideRoadCount(final int sideRoadCount) {
        this.sideRoadCount = sideRoadCount;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setSideRoadSincePrevCount(final int sideRoadSincePrevCount) {
        this.sideRoadSincePrevCount = sideRoadSincePrevCount;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setTurnAngle(final int turnAngle) {
        this.turnAngle = turnAngle;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setSignPostText(final String signPostText) {
        this.signPostText = signPostText;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setSignPostRoadShields(final Road.RoadShieldInfo signPostRoadShields) {
        this.signPostRoadShields = signPostRoadShields;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setCountry(ISO3166Map.CountryId country) {
        this.country = country;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setState(final StateCode.StateId state) {
        this.state = state;
        return this;
    }

    public final SigInstructionOverview$SigInstructionOverviewBuilder setRoundaboutExitNumber(final int roundaboutExitNumber) {
        this.roundaboutExitNumber = roundaboutExitNumber;
        return this;
    }

    /**
     * The builder keeps its values after each call, so repeated calls create separate overviews
     * from the same settings.
     */
    public final SigInstructionOverview build() {
        // Argument order follows the constructor, not the field order: turnAngle precedes
        // roundaboutExitNumber and sideRoadSincePrevCount comes last. Several of these are ints,
        // so the compiler would not catch swapped positions.
        return new SigInstructionOverview(instructionType, road, drivingSide, junctionType, turnAngle,
            roundaboutExitNumber, laneGuidanceDistance, sideRoadCount, signPostText, signPostRoadShields, state, country,
            sideRoadSincePrevCount);
    }

}
