package com.obsatro.navui.sigtaskkit.route;

/**
 * This listener is notified by a {@link SigInstructionOverview} when both lane guidance and side road data have been retrieved or
 * notified when the instruction overview fails.
 *
 */
public interface SigInstructionOverview$InstructionOverviewCompleteListener {

    /**
     * Called when the instruction overview is ready (both lane guidance and side road retrieved).
     *
     * @param instructionOverview The instruction overview that is complete.
     */
    void onInstructionComplete(SigInstructionOverview instructionOverview);

    /**
     * Called when an attribute retrieval of the instruction overview failed (lane guidance and/or side road).
     *
     * @param instructionOverview The instruction overview that has failed.
     */
    void onInstructionFailure(SigInstructionOverview instructionOverview);

}
