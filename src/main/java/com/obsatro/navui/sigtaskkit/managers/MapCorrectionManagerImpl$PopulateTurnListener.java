/*
 * Completion callback for a turn; failures report null instead.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManagerImpl$PopulateTurnListener {

    void onPopulateTurnComplete(MapCorrectionManagerImpl$SigTurn populatedTurn);
}
