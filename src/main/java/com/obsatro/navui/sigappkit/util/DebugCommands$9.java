/*
 * Route guidance listener that starts a DebugCommands$NextInstructionGrabber for each
 * next-instruction notification. Each grabber walks the instructions that follow. Distance
 * notifications are ignored.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$NextInstructionListener;

final class DebugCommands$9 implements RouteGuidanceTask$NextInstructionListener {
    final RouteGuidanceTask task;

    DebugCommands$9(RouteGuidanceTask routeGuidanceTask) {
        this.task = routeGuidanceTask;
    }

    @Override
    public final void onDistanceToNextInstruction(int meters, int activeRouteTaskHandle) {
    }

    @Override
    public final void onNextInstruction(Instruction nextInstruction, int activeRouteTaskHandle) {
        // Every grabber gets the same task, and whichever grabber reaches end of route releases
        // it.
        new DebugCommands$NextInstructionGrabber(this.task, nextInstruction).start();
    }
}
