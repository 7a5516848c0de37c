package com.obsatro.navui.taskkit.route;

import java.util.List;

/**
 * Receives the instructions asked for display.
 */
public interface RouteGuidanceTask$InstructionsForDisplayListener {
    /**
     * @param instructions The instructions.
     * @param complete True when the last instruction of the route is among them.
     */
    void onInstructions(List<Instruction> instructions, boolean complete);
}
