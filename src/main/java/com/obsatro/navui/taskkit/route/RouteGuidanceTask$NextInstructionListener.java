package com.obsatro.navui.taskkit.route;

/**
 * Receives the next instruction and the distance to it.
 */
public interface RouteGuidanceTask$NextInstructionListener {
    void onNextInstruction(Instruction instruction, int distanceTo);

    void onDistanceToNextInstruction(int distanceTo, int timeTo);
}
