/*
 * Receives one street selection of a map correction.
 */
package com.obsatro.navui.sigtaskkit.managers;

public interface MapCorrectionManager$StreetNameSelectionListener {
	public void onStreetSelection(MapCorrectionManager$StreetSelection street);
}
