package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigInstruction;

import java.util.List;

/**
 * Instruction overview listener.
 */
public interface RouteInfo$InstructionOverviewListener {
    /**
     * New instructions available for retrieving overview information.
     * @param requestId The request id.
     * @param instructions List of instructions, for no overview draws.
     */
    void onInstructionOverviews(long requestId, List<Integer> instructions);

    /**
     * Retrieving the overview draw commands has been completed.
     * @param requestId The request id.
     * @param instruction The instruction overview information.
     */
    void onInstructionOverviewComplete(long requestId, SigInstruction instruction);

    /**
     * Retrieving the overview draw commands could not finish.
     * @param requestId The request id.
     */
    void onInstructionOverviewFailed(long requestId);
}
