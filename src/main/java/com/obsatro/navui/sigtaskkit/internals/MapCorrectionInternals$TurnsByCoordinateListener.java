/*
 * Listener receiving the short id of a selected entry road.
 */
package com.obsatro.navui.sigtaskkit.internals;

public interface MapCorrectionInternals$TurnsByCoordinateListener {
    void onEntryRoadSelected(short entryRoadId);
}
