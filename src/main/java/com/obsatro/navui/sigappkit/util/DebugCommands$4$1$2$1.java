/*
 * Report listener for the speed-limit correction sent by DebugCommands$4$1$2. On both success and
 * failure it releases the MapCorrectionTask held by the outer availability listener.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

class DebugCommands$4$1$2$1 implements MapCorrectionTask.MapCorrectionReportListener
{
    final DebugCommands$4$1$2 this$2;

    DebugCommands$4$1$2$1(final DebugCommands$4$1$2 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onMapCorrectionReportFailure(final Location2 location2, final MapCorrectionTask.CorrectionType correctionType) {
        // Releasing on failure too means the task is freed however the report ends.
        this.this$2.this$1.val$mapCorrectionTask.release();
    }

    @Override
    public void onMapCorrectionReported(final Location2 location2, final MapCorrectionTask.CorrectionType correctionType) {
        this.this$2.this$1.val$mapCorrectionTask.release();
    }
}
