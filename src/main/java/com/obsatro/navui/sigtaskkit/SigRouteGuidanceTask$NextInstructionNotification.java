/*
 * Delivers the next instruction and the distance to it to one listener when the callback runs. It
 * is posted for each next-instruction event, and on registration only when there is an instruction
 * and a positive distance.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$NextInstructionNotification
    extends ListenerSet$Callback<RouteGuidanceTask$NextInstructionListener>
{
    final SigRouteGuidanceTask task;

    /**
     * May be null; the logging below handles both cases.
     */
    private final Instruction instruction;

    /**
     * Distance captured when the event was posted.
     */
    private final int distanceInMeters;

    public SigRouteGuidanceTask$NextInstructionNotification(
            final SigRouteGuidanceTask task,
            final RouteGuidanceTask$NextInstructionListener listener,
            final Instruction instruction,
            final int  distanceInMeters,
            final ListenerSet<RouteGuidanceTask$NextInstructionListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.instruction = instruction;
        this.distanceInMeters = distanceInMeters;
    }

    @Override
    public final void doRun()
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("onNextInstruction(inst=").append(instruction).append(",distTo=").append(distanceInMeters);
        }
        // Message sequence chart logging reads the instruction id only when an instruction is
        // present.
        if (Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            if (instruction != null)
            {
                task.getMSCTag();
                new StringBuilder("onNextInstruction(").append(instruction.getInstructionId()).append(",")
                        .append(distanceInMeters).append(")");
            }
            else
            {
                task.getMSCTag();
                new StringBuilder("onNextInstruction(null,").append(distanceInMeters);
            }
        }
        // The listener receives null unchanged when there is no instruction.
        listener.onNextInstruction(instruction, distanceInMeters);
    }
}
