/*
 * Turns the per-folder results of a fetch into published flags. A folder is flagged true only when
 * it has a location and the first one lies on the active map; otherwise it is flagged false. The
 * map is then passed to the optional wrapped callback.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;
import java.util.Map;

class LocationInfoManagerImpl$LocationChangeNotifier$1 implements LocationInfoManagerImpl$MultipleLocationsInfoCallback {
	final LocationInfoManagerImpl$LocationChangeNotifier notifier;
	final LocationInfoManagerImpl$MultipleLocationsInfoCallback callback;

	LocationInfoManagerImpl$LocationChangeNotifier$1(LocationInfoManagerImpl$LocationChangeNotifier notifier, LocationInfoManagerImpl$MultipleLocationsInfoCallback multiplelocationsinfocallback) {
		this.notifier = notifier;
		this.callback = multiplelocationsinfocallback;
	}

	@Override
	public void onLocations(Map<String, List<SigLocation2>> locations) {
		for (Map.Entry<String, List<SigLocation2>> entry : locations.entrySet()) {
			if (!ComparisonUtil.collectionIsEmpty(entry.getValue())) {
				List<SigLocation2> locations2 = entry.getValue();
				// Only the first location decides, so a folder holding [A off the map, B on the
				// map] is flagged false.
				this.notifier.notifyListeners(entry.getKey(), !LocationInfoManagerImpl.isOffActiveMap(this.notifier.manager, locations2.get(0).getRawCoordinate()));
			} else {
				this.notifier.notifyListeners(entry.getKey(), false);
			}
			// Each list is emptied after use, so the wrapped callback sees the folder names with
			// empty lists.
			entry.getValue().clear();
		}
		// A null callback, as passed by notifyLocationChangeListenersAdded, only skips this
		// hand-off.
		if (this.callback != null) {
			this.callback.onLocations(locations);
		}
	}
}
