/*
 * Stores the coordinates found for a target location handle as the search's target coordinates. A
 * failure or an empty lookup only logs the handle.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import app.log.Logger2;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingCoordinates;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

class SearchLoggingDataTargetLocationListener implements CoordinateListener {
	long targetLocationHandle;
	SearchLoggingData searchLoggingData;

	@Override
	public void onFail(String failMessage) {
		Logger2.warning("Could not find targetLocationHandle (%d). Fail message = %s", targetLocationHandle,
				failMessage);
	}

	@Override
	public void onCoordinateReceived(int latitude, int longitude) {
		// Overwrites any value set earlier, including one from the location listener, which writes
		// the same field.
		searchLoggingData.search.targetCoordinates = new iSearchLogging$TiSearchLoggingCoordinates(latitude, longitude);
	}

	@Override
	public void onNoCoordinateReceived() {
		Logger2.warning("Could not find coordinates for targetLocationHandle (%d).", targetLocationHandle);
	}
}
