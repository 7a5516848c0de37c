/*
 * Walks route instructions in batches of up to ten. start() requests the instructions after a
 * given one. Each batch's last instruction then becomes the start of the next request, until the
 * end-of-route flag arrives and the route task is released.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$InstructionsForDisplayListener;
import com.obsatro.navui.util.Log;

import java.util.List;

class DebugCommands$NextInstructionGrabber implements RouteGuidanceTask$InstructionsForDisplayListener {
    private final RouteGuidanceTask routeTask;
    private final Instruction instruction;

    public DebugCommands$NextInstructionGrabber(RouteGuidanceTask tRouteGuidanceTask, Instruction i) {
        this.routeTask = tRouteGuidanceTask;
        this.instruction = i;
    }

    public void start() {
        // The 10 is the batch size passed to the task for each request.
        this.routeTask.getNextInstructionsForDisplay(this.instruction, 10, this);
    }

    @Override
    public void onInstructions(List<Instruction> instructions, boolean eor) {
        for (Instruction i : instructions) {
            if (Log.debugEnabled) {
                new StringBuilder("walk i: ").append(i);
            }
        }
        if (eor) {
            this.routeTask.release();
        } else {
            // The walk continues from this batch's last instruction. For example, a batch ending
            // at instruction 20 makes the next request start from instruction 20.
            this.routeTask.getNextInstructionsForDisplay(instructions.get(instructions.size() - 1), 10, this);
        }
    }
}
