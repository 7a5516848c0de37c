package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.route.SigInstruction;

/**
 * Result of fetchInstructionForDisplay or fetchNextInstructionForDisplay. The route is passed
 * back, so one listener can tell its requests apart.
 */
public interface GuidanceManager$InstructionListener {
    /**
     * Called as result of a call to get an instruction for a specific route.
     * 
     * @param route for which the instruction was requested.
     * @param instruction retrieved for a route.
     */
    void onInstruction(SigRoute route, SigInstruction instruction);
}
