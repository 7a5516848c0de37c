/*
 * Receives one driving direction selection of a map correction.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManager$DrivingDirectionSelectionListener {
	public void onDrivingDirectionSelection(MapCorrectionManager$DrivingDirectionSelection direction);
}
