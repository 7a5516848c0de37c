package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigInstruction;

import java.util.List;

/**
 * Instruction listener.
 */
public interface RouteInfo$InstructionListener {
    /**
     * New instruction available for processing.
     * @param requestId The request id.
     * @param instruction The instruction.
     */
    void onInstruction(long requestId, SigInstruction instruction);

    /**
     * New instructions available for processing.
     * @param requestId The request id.
     * @param instructions List of instructions, for no overview draws.
     */
    void onInstructions(long requestId, List<Integer> instructions);

    /**
     * Instructions could not be retrieved.
     * @param requestId The instruction request id.
     */
    void onInstructionsFailed(long requestId);
}
