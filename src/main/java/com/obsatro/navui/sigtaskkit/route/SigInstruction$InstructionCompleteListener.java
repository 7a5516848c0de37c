/*
 * Callback contract through which a SigInstruction reports that its overview data finished loading
 * or failed to load.
 */
package com.obsatro.navui.sigtaskkit.route;

/**
 * Instruction complete listener interface.
 */
public interface SigInstruction$InstructionCompleteListener {
    void onInstructionComplete(SigInstruction sigInstruction);

    void onInstructionFailure(SigInstruction sigInstruction);
}
