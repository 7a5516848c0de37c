/*
 * Reports whether turn restriction correction is available, as a boolean.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManager$TurnRestrictionAvailabilityListener {
    public void onTurnRestrictionCorrectionAvailable(boolean turnRestrictionCorrectionAvailable);
}
