/*
 * Turns a coordinate lookup for a location into the search's target coordinates plus one appended
 * search result built from the stored name and handle. Failures only log the location handle.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import app.log.Logger2;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingCoordinates;
import com.obsatro.reflection2.iSearchLogging.iSearchLogging$TiSearchLoggingSearchResult;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

class SearchLoggingDataLocationListener implements CoordinateListener {
	long handle;
	long locationHandle;
	String name;
	SearchLoggingData searchLoggingData;

	@Override
	public void onFail(String failMessage) {
		Logger2.warning("Could not find locationHandle (%d). Fail message = %s", locationHandle, failMessage);
	}

	@Override
	public void onCoordinateReceived(int latitude, int longitude) {
		// Two separate coordinate objects with equal values are created, so the search and the
		// result do not share one instance.
		searchLoggingData.search.targetCoordinates = new iSearchLogging$TiSearchLoggingCoordinates(latitude, longitude);

		iSearchLogging$TiSearchLoggingCoordinates coordinates = new iSearchLogging$TiSearchLoggingCoordinates(latitude,
				longitude);

		// The first argument is an empty string. A repeated callback appends another result, since
		// the list accepts duplicates.
		iSearchLogging$TiSearchLoggingSearchResult searchResult = new iSearchLogging$TiSearchLoggingSearchResult("",
				name, coordinates, handle);

		searchLoggingData.searchResultList.add(searchResult);
	}

	@Override
	public void onNoCoordinateReceived() {
		Logger2.warning("Could not find locationHandle (%d).", locationHandle);
	}
}
