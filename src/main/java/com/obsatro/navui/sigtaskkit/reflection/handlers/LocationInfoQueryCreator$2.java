/*
 * Runnable that runs a location-info query on whatever thread executes it and reports the result
 * to a LocationInfoInfoCallback. run passes every captured search parameter, including the
 * findListOfCandidates flag, to LocationInfoQueryCreator.queryLocationInfo, hands the result to
 * onLocationInfo under the stored index, and then releases the captured locations list. All fields
 * are final and set once in the constructor, so each instance carries exactly one query.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoInfoCallback;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

class LocationInfoQueryCreator$2 implements Runnable {
	final LocationInfoManager$LocationInfoInfoCallback infoCallback;
	final int index;
	final Wgs84Coordinate coordinate;
	final int searchRadius;
	final String addressLine2;
	final boolean findListOfCandidates;
	final int maxNumberOfCandidates;
	final List locations;

	LocationInfoQueryCreator$2(LocationInfoQueryCreator creator,
			LocationInfoManager$LocationInfoInfoCallback infoCallback, int index, Wgs84Coordinate coordinate, int searchRadius,
			String addressLine2, boolean findListOfCandidates,int maxNumberOfCandidates, List locations) {
				this.infoCallback = infoCallback;
				this.index = index;
				this.coordinate = coordinate;
				this.searchRadius = searchRadius;
				this.addressLine2 = addressLine2;
				this.findListOfCandidates = findListOfCandidates;
				this.maxNumberOfCandidates = maxNumberOfCandidates;
				this.locations = locations;
	}

	@Override
	public void run() {
		// The query runs synchronously inside run, so the callback fires only after it returns; an
		// exception from the query skips both the callback and the release below.
		infoCallback.onLocationInfo(index, LocationInfoQueryCreator.queryLocationInfo(coordinate, searchRadius, addressLine2, findListOfCandidates,
				maxNumberOfCandidates, locations));
		LocationUtils.releaseLocations(locations);
	}
}
