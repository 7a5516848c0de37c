/*
 * Driving-direction selection listener that, once a direction is selected, reports a correction
 * for the first retrieved location, always with DrivingDirection.BLOCKED.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.Log;

class DebugCommands$4$1$3 implements MapCorrectionTask.MapCorrectionDrivingDirectionSelectionListener
{
    final DebugCommands$4$1 this$1;

    DebugCommands$4$1$3(final DebugCommands$4$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onDrivingDirectionSelected(final boolean b, final int n, final Wgs84CoordinateWithHeading wgs84CoordinateWithHeading, final Wgs84CoordinateWithHeading wgs84CoordinateWithHeading2, final MapCorrectionTask.DrivingDirection drivingDirection) {
        if (Log.debugEnabled) {
            new StringBuilder("drivingDirection: ").append(drivingDirection);
        }
        // The selected direction and the validity flag are not passed on. The report uses BLOCKED
        // and a listener whose callbacks are empty.
        this.this$1.val$mapCorrectionTask.reportDrivingDirectionCorrection((Location2) this.this$1.val$locations.get(0), MapCorrectionTask.DrivingDirection.BLOCKED, new DebugCommands$4$1$3$1(this));
    }
}
