/*
 * Delivers a collected batch of display instructions to one listener and ends the request that
 * produced it.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionsForDisplayListener;

import java.util.List;

final class SigRouteGuidanceTask$InstructionsForDisplayNotification
    extends ListenerSet$Callback<RouteGuidanceTask$InstructionsForDisplayListener>
{

    final SigRouteGuidanceTask task;

    private final List<Instruction> instructions;

    private final boolean complete;

    /**
     * The request that built this batch; doRun removes it from the task.
     */
    private final SigTask$BaseReference reference;

    public SigRouteGuidanceTask$InstructionsForDisplayNotification(
            final SigRouteGuidanceTask task,
            final RouteGuidanceTask$InstructionsForDisplayListener l,
            final SigTask$BaseReference reference,
            final List<Instruction> instructions,
            final boolean complete,
            ListenerSet listeners)
    {
        super(listeners, l);
        this.task = task;
        this.reference = reference;
        this.instructions = instructions;
        this.complete = complete;
    }

    @Override
    public final void doRun()
    {
        // The reference is removed before the listener is called, so the task no longer holds the
        // request even if the listener throws.
        task.removeReference(reference);
        listener.onInstructions(instructions, complete);
    }
}
