/*
 * Availability listener for the second MapCorrectionTask started by DebugCommands$4. When
 * turn-restriction corrections are available, it requests an intersection selection at the first
 * retrieved location.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.ISO3166Map;

import java.util.EnumSet;
import java.util.List;

class DebugCommands$4$2 implements MapCorrectionTask.MapCorrectionAvailabilityListener
{
    final List val$locations;
    final MapCorrectionTask val$mapCorrectionTask;
    final DebugCommands$4 this$0;

    DebugCommands$4$2(final DebugCommands$4 this$0, final MapCorrectionTask val$mapCorrectionTask, final List val$locations) {
        this.this$0 = this$0;
        this.val$mapCorrectionTask = val$mapCorrectionTask;
        this.val$locations = val$locations;
    }

    @Override
    public void onMapCorrectionSession(final EnumSet<MapCorrectionTask.CorrectionType> set, final ISO3166Map.CountryId countryId, final int n) {
        // If TURN_RESTRICTION is not in the set, no selection starts and nothing further happens
        // here.
        if (set.contains(MapCorrectionTask.CorrectionType.TURN_RESTRICTION)) {
            this.val$mapCorrectionTask.selectForTurnRestrictionCorrection((Location2) this.val$locations.get(0), new DebugCommands$4$2$1(this));
        }
    }
}
