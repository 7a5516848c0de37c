package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionInformation;

/**
 * Implementation of NextInstructionInformation whose values are being kept into final fields.
 */
final class SigRouteGuidanceTask$SigNextInstructionInformation implements RouteGuidanceTask$NextInstructionInformation {

    /**
     * The instruction.
     */
    private final Instruction instruction;
    /**
     * The distance in meters from the current position, to the next instruction.
     */
    private final int distanceInMeters;

    /**
     * Constructs the instruction information.
     *
     * @param instruction     The instruction.
     * @param distanceInMeter The distance in meters from the current position, to the next instruction.
     */
    public SigRouteGuidanceTask$SigNextInstructionInformation(final Instruction instruction,
                                     final int distanceInMeter) {
        // Values are fixed at creation, so the distance does not follow the vehicle afterwards.
        // getCurrentInstructionInformation passes 0 here. The task builds this only for a non-null
        // instruction.
        this.instruction = instruction;
        this.distanceInMeters = distanceInMeter;
    }

    @Override
    public final Instruction getInstruction() {
        return instruction;
    }

    @Override
    public final int getDistanceToInMeters() {
        return distanceInMeters;
    }
}
