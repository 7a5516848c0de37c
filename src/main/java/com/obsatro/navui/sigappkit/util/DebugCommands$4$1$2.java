/*
 * Speed-limit selection listener that, after the selection callback, reports a speed-limit
 * correction for the first retrieved location with the value 20000 and a report listener that
 * releases the task.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

class DebugCommands$4$1$2 implements MapCorrectionTask.MapCorrectionSpeedLimitSelectionListener
{
    final DebugCommands$4$1 this$1;

    DebugCommands$4$1$2(final DebugCommands$4$1 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onSpeedLimitSelected(final boolean b, final int n, final BoundingBox boundingBox, final Wgs84Coordinate wgs84Coordinate, final int n2, final ISO3166Map.CountryId countryId) {
        if (Log.debugEnabled && b) {
            new StringBuilder("onSpeedLimitSelected(").append(n2).append(",").append(countryId).append(")");
        }
        // The report is sent whether or not the selection was valid (b). val$locations must be
        // non-empty, which DebugCommands$4 checks before any of this starts.
        this.this$1.val$mapCorrectionTask.reportSpeedLimitCorrection((Location2) this.this$1.val$locations.get(0), 20000, new DebugCommands$4$1$2$1(this));
    }
}
