/*
 * Street selection listener for the map correction flow of DebugCommands$4$1. It builds a debug
 * message with the validity flag and adds the street text only when the selection is valid.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.Log;

class DebugCommands$4$1$1 implements MapCorrectionTask.MapCorrectionStreetSelectionListener
{
    final DebugCommands$4$1 this$1;

    DebugCommands$4$1$1(final DebugCommands$4$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onStreetSelected(final boolean b, final String s) {
        if (Log.debugEnabled) {
            new StringBuilder("valid: ").append(b).append(" ").append(b ? s : "");
        }
    }
}
