/*
 * Turn-restriction selection listener that ignores entry-road callbacks. When an intersection
 * selection arrives, it builds a debug message and releases the MapCorrectionTask of
 * DebugCommands$4$2.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.util.Log;

class DebugCommands$4$2$1 implements MapCorrectionTask.MapCorrectionTurnRestrictionSelectionListener
{
    final DebugCommands$4$2 this$1;

    DebugCommands$4$2$1(final DebugCommands$4$2 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onEntryRoadSelected(final MapCorrectionTask.Intersection.EntryRoad entryRoad) {
    }

    @Override
    public void onIntersectionSelected(final boolean b, final MapCorrectionTask.Intersection intersection) {
        if (Log.debugEnabled) {
            new StringBuilder("onTurnRestrictionSelected() callback received from selectForTurnRestrictionCorrection() request, isValid: ").append(b).append(", intersection: ").append(intersection);
        }
        // The task is released whether or not the intersection is valid, which ends the
        // turn-restriction session.
        this.this$1.val$mapCorrectionTask.release();
    }
}
