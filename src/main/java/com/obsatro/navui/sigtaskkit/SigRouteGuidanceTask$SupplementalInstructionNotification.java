/*
 * Delivers one supplemental guidance instruction, possibly null, to one listener when the callback
 * runs. It is posted with the guidance manager's current supplemental instruction when a listener
 * is added, and for each new one afterwards.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SupplementalInstructionListener;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$SupplementalInstructionNotification extends ListenerSet$Callback<RouteGuidanceTask$SupplementalInstructionListener> {
    /** task. */
    final SigRouteGuidanceTask task;

    /** instruction. */
    private final Instruction instruction;

    /**
     * Instantiates a new Supplemental instruction notification.
     *
     * @param task                             the task
     * @param listener                         the listener
     * @param instruction                      the instruction
     * @param listeners                        the listeners
     */
    public SigRouteGuidanceTask$SupplementalInstructionNotification(final SigRouteGuidanceTask task,
                                                final RouteGuidanceTask$SupplementalInstructionListener listener,
                                                final Instruction instruction,
                                                final ListenerSet<RouteGuidanceTask$SupplementalInstructionListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.instruction = instruction;
    }

    @Override
    public final void doRun()
    {
        // Logging reads the instruction id only for a non-null instruction, so a null instruction
        // reaches the listener without failing here.
        if (Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            if (instruction == null)
            {
                task.getMSCTag();
            }
            else
            {
                task.getMSCTag();
                new StringBuilder("onSupplementalGuidanceInstruction(").append(instruction.getInstructionId()).append(")");
            }
        }
        // Null is passed on unchanged. It is also what a new listener receives when the guidance
        // manager has no supplemental instruction at registration.
        listener.onSupplementalGuidanceInstruction(instruction);
    }
}
