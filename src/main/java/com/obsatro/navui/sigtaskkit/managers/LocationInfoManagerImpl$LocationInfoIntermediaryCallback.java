/*
 * Wraps a location callback so that each location is marked on or off the active map before the
 * results reach it. The mark comes from the manager's isOffActiveMap check on the location's raw
 * coordinate.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;

class LocationInfoManagerImpl$LocationInfoIntermediaryCallback implements LocationInfoManager$LocationInfoCallback {
	private final LocationInfoManager$LocationInfoCallback callback;
	final LocationInfoManagerImpl manager;

	public LocationInfoManagerImpl$LocationInfoIntermediaryCallback(LocationInfoManagerImpl manager, LocationInfoManager$LocationInfoCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onLocation(int id, List<SigLocation2> locations) {
		for (SigLocation2 location : locations) {
			// The marks are set on the listed locations themselves, and the list is then forwarded
			// with the same id.
			location.setOnActiveMap(!LocationInfoManagerImpl.isOffActiveMap(this.manager, location.getRawCoordinate()));
		}
		this.callback.onLocation(id, locations);
	}
}
