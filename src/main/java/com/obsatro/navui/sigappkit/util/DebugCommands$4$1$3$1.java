/*
 * Report listener for the driving-direction correction sent by DebugCommands$4$1$3; both of its
 * callbacks do nothing.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

class DebugCommands$4$1$3$1 implements MapCorrectionTask.MapCorrectionReportListener
{
    final DebugCommands$4$1$3 this$2;

    DebugCommands$4$1$3$1(final DebugCommands$4$1$3 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onMapCorrectionReportFailure(final Location2 location2, final MapCorrectionTask.CorrectionType correctionType) {
    }

    @Override
    public void onMapCorrectionReported(final Location2 location2, final MapCorrectionTask.CorrectionType correctionType) {
    }
}
