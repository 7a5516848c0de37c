/*
 * Receives two separate kinds of event: a whole intersection that was selected for a turn
 * restriction, and then a single entry road of an intersection.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.Intersection.EntryRoad;

public interface MapCorrectionManager$TurnRestrictionSelectionListener {
    public void onTurnRestrictionSelection(Intersection intersection);
    public void onEntryRoadSelected(EntryRoad entryRoad);
}
