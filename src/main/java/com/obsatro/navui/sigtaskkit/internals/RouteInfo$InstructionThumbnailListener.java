package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.route.SigInstruction;

import java.util.List;

/**
 * Provide a list of maneuver point information to facilitate drawing of
 * thumbnail maneuver pictures.
 */
public interface RouteInfo$InstructionThumbnailListener {
    /**
     * List of instructions, containing only the picture information for a specific instruction.
     * @param requestId The request id.
     * @param instructions List of instructions.
     * @param imageWidth Width of the image to be requested.
     */
    void onInstructionListThumbnails(long requestId, List<SigInstruction> instructions, int imageWidth);

    /**
     * The instructions varg could not be retrieved.
     * @param requestId The request id.
     */
    void onInstructionListThumbnailsFailed(long requestId);
}
