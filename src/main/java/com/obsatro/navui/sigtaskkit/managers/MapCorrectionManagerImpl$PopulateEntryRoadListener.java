/*
 * Completion callback for an entry road; failures report null instead.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManagerImpl$PopulateEntryRoadListener {

    void onPopulateEntryRoadComplete(MapCorrectionManagerImpl$SigEntryRoad populatedEntryRoad);
}
