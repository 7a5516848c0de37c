package com.obsatro.navui.taskkit.route;

/**
 * Receives the moments an instruction is to be given.
 */
public interface RouteGuidanceTask$InstructionTriggerListener {
    void onInstructionTrigger(Instruction instruction, int distanceTo, int timeTo, RouteGuidanceTask$InstructionTriggerListener$MessageType messageType);
}
