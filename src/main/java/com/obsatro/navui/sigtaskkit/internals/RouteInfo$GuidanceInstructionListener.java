package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigInstruction;

import java.util.List;

/**
 * Interface that receives guidance instruction details.
 *
 */
public interface RouteInfo$GuidanceInstructionListener {
    /**
     * New guidance instruction details are available for processing.
     * @param requestId The id of the request.
     * @param instructions List of instructions retrieved based on a query.
     */
    void onGuidanceInstructions(long requestId, List<SigInstruction> instructions);

    /**
     * New guidance instructions details failed to be processed.
     * @param requestId The id of the request.
     */
    void onGuidanceInstructionsFailed(long requestId);
}
