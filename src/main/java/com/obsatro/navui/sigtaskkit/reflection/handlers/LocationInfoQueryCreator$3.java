/*
 * Runnable like the sibling query task but without a candidate-list flag: run always calls
 * LocationInfoQueryCreator.queryLocationInfo with findListOfCandidates set to false. It forwards
 * the coordinate, radius, addressLine2, maxNumberOfCandidates and locations it captured, gives the
 * result to onLocationInfo under the stored index, and releases the locations list afterwards.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoInfoCallback;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

class LocationInfoQueryCreator$3 implements Runnable {
	final LocationInfoManager$LocationInfoInfoCallback infoCallback;
	final int index;
	final Wgs84Coordinate coordinate;
	final int searchRadius;
	final String addressLine2;
	final int maxNumberOfCandidates;
	final List locations;

	/**
	 * The creator argument is accepted but not stored; only the query parameters are kept.
	 */
	LocationInfoQueryCreator$3(LocationInfoQueryCreator creator,
							   LocationInfoManager$LocationInfoInfoCallback infoCallback, int index, Wgs84Coordinate coordinate, int searchRadius,
							   String addressLine2, int maxNumberOfCandidates, List locations) {
		this.infoCallback = infoCallback;
		this.index = index;
		this.coordinate = coordinate;
		this.searchRadius = searchRadius;
		this.addressLine2 = addressLine2;
		this.maxNumberOfCandidates = maxNumberOfCandidates;
		this.locations = locations;
	}

	@Override
	public void run() {
		infoCallback.onLocationInfo(index, LocationInfoQueryCreator.queryLocationInfo(coordinate, searchRadius,
				addressLine2, false, maxNumberOfCandidates, locations));
		LocationUtils.releaseLocations(locations);
	}
}
