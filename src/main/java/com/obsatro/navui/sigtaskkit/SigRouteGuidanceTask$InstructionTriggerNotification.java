/*
 * Passes one instruction trigger, with two values and a message type, to one listener when the
 * callback runs. Among this task's notifications it is the only one that extends the high-priority
 * callback variant of the listener set.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionTriggerListener$MessageType;
import com.obsatro.navui.util.Log;

final class SigRouteGuidanceTask$InstructionTriggerNotification
    extends ListenerSet$HighPriorityCallback<RouteGuidanceTask$InstructionTriggerListener>
{
    final SigRouteGuidanceTask task;

    private final Instruction instruction;

    private final RouteGuidanceTask$InstructionTriggerListener$MessageType messageType;

    /**
     * Filled by SigRouteGuidanceTask.onInstructionTrigger from its timeTo argument.
     */
    private final int secondValue;

    /**
     * Filled by SigRouteGuidanceTask.onInstructionTrigger from its distanceTo argument.
     */
    private final int firstValue;

    public SigRouteGuidanceTask$InstructionTriggerNotification(final SigRouteGuidanceTask task,
                                           final RouteGuidanceTask$InstructionTriggerListener listener,
                                           final Instruction instruction,
                                           final int firstValue,
                                           final int secondValue,
                                           final RouteGuidanceTask$InstructionTriggerListener$MessageType messageType,
                                           final ListenerSet<RouteGuidanceTask$InstructionTriggerListener> listeners)
    {
        super(listeners, listener);
        this.task = task;
        this.instruction = instruction;
        this.messageType = messageType;
        this.secondValue = secondValue;
        this.firstValue = firstValue;
    }

    @Override
    public final void doRun()
    {
        // With message sequence chart logging on, instruction must be non-null because its id is
        // read here.
        if(Log.messageSequenceChartEnabled && task.mscLoggingEnabled)
        {
            task.getMSCTag();
            new StringBuilder("onInstructionTrigger(").append(instruction.getInstructionId()).append(",")
                    .append(firstValue).append(",").append(secondValue).append(",").append(messageType).append(")");
        }
        // The values reach the listener in the order onInstructionTrigger received them, distance
        // first.
        listener.onInstructionTrigger(instruction, firstValue, secondValue, messageType);
    }
}
