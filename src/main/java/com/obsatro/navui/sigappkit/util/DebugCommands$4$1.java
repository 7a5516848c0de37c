/*
 * Availability listener that starts a selection request for the first location in its list, once
 * for each of the street, speed-limit and driving-direction types found in the reported set. Each
 * request gets its own listener, which reads this object's task and location list. The speed-limit
 * and driving-direction selections go on to file a report.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.List;

class DebugCommands$4$1 implements MapCorrectionTask.MapCorrectionAvailabilityListener
{
    /**
     * Locations retrieved by DebugCommands$4; index 0 is the one each request here uses.
     */
    final List val$locations;
    final MapCorrectionTask val$mapCorrectionTask;
    final DebugCommands$4 this$0;

    DebugCommands$4$1(final DebugCommands$4 this$0, final MapCorrectionTask val$mapCorrectionTask, final List val$locations) {
        this.this$0 = this$0;
        this.val$mapCorrectionTask = val$mapCorrectionTask;
        this.val$locations = val$locations;
    }

    @Override
    public void onMapCorrectionSession(final EnumSet<MapCorrectionTask.CorrectionType> set, final ISO3166Map.CountryId countryId, final int n) {
        if (Log.debugEnabled) {
            new StringBuilder("available corrections for home: ").append(set).append(", speedlimit=").append(n);
        }
        // The three checks are independent, so when several types are available, several
        // selections may be started on the same task.
        if (set.contains(MapCorrectionTask.CorrectionType.STREET)) {
            this.val$mapCorrectionTask.selectStreetForCorrection((Location2) this.val$locations.get(0), new DebugCommands$4$1$1(this));
        }
        if (set.contains(MapCorrectionTask.CorrectionType.SPEED_LIMIT)) {
            this.val$mapCorrectionTask.selectSpeedLimitForCorrection((Location2) this.val$locations.get(0), new DebugCommands$4$1$2(this));
        }
        if (set.contains(MapCorrectionTask.CorrectionType.DRIVING_DIRECTION)) {
            this.val$mapCorrectionTask.selectDrivingDirectionForCorrection((Location2) this.val$locations.get(0), new DebugCommands$4$1$3(this));
        }
    }
}
