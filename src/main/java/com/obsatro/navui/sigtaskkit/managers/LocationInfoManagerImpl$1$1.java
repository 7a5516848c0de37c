/*
 * Called when a fetch of every folder finishes. It receives the map of folders, whose lists have
 * already been emptied, and does nothing further with it.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;
import java.util.Map;

class LocationInfoManagerImpl$1$1 implements LocationInfoManagerImpl$MultipleLocationsInfoCallback {
	final LocationInfoManagerImpl$1 runnable;

	LocationInfoManagerImpl$1$1(LocationInfoManagerImpl$1 runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onLocations(Map<String, List<SigLocation2>> locations) {
		// The notifier has already updated its listeners before calling back.
	}
}
