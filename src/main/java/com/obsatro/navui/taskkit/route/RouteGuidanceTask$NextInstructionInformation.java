package com.obsatro.navui.taskkit.route;

/**
 * The next instruction and the distance to it.
 */
public interface RouteGuidanceTask$NextInstructionInformation {
    Instruction getInstruction();

    int getDistanceToInMeters();
}
