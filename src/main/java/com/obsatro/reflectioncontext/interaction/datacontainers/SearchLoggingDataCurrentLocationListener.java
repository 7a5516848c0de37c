/*
 * Receives the current position and stores it as the start coordinates of the linked search.
 * Failures are only logged and leave the coordinates unchanged.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import app.log.Logger2;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingCoordinates;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

class SearchLoggingDataCurrentLocationListener implements CoordinateListener {
	SearchLoggingData searchLoggingData;

	@Override
	public void onCoordinateReceived(int latitude, int longitude) {
		// searchLoggingData and its search must be set beforehand, or this throws a
		// NullPointerException.
		searchLoggingData.search.startCoordinates = new iSearchLogging$TiSearchLoggingCoordinates(latitude, longitude);
	}

	@Override
	public void onNoCoordinateReceived() {
		Logger2.warning("CoordinateListener onNoCoordinateReceived Could not find currentLocation");
	}

	@Override
	public void onFail(String errorMessage) {
		Logger2.warning("CoordinateListener onFail Could not find currentLocation");
	}
}
