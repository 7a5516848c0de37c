package com.obsatro.navui.taskkit.route;

/**
 * Receives the supplemental guidance instructions.
 */
public interface RouteGuidanceTask$SupplementalInstructionListener {
    void onSupplementalGuidanceInstruction(Instruction instruction);
}
