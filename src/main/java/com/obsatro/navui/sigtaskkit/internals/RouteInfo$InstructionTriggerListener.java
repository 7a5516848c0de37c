package com.obsatro.navui.sigtaskkit.internals;

/**
 * Listener for receiving progress information on instruction execution trigger and clearing.
 */
public interface RouteInfo$InstructionTriggerListener {

    /**
     * Notify that triggers have been activated.
     * @param status status of the instruction triggers.
     */
    void onStatusChanged(RouteInfo$InstructionTriggerListener$InstructionTriggersStatus status);

    /**
     * Receive info about trigger that has been hit.
     * @param requestId unique task id.
     * @param instructionId id of instruction who's trigger has been hit.
     * @param triggerId trigger id.
     */
    public void onInstructionTriggered(long requestId, int instructionId, int triggerId);
}
