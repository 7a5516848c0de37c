/*
 * Handles the lookup of a newly added location by uuid. For a home or work location, it publishes
 * that folder's flag as true and saves the uuid under the matching settings key.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;

class LocationInfoManagerImpl$LocationChangeListener$1 implements LocationInfoManager$LocationInfoCallback {
	final LocationInfoManagerImpl$LocationChangeListener listener;
	final String uuid;

	LocationInfoManagerImpl$LocationChangeListener$1(LocationInfoManagerImpl$LocationChangeListener listener, String locationUuid) {
		this.listener = listener;
		this.uuid = locationUuid;
	}

	@Override
	public void onLocation(int errorCode, List<SigLocation2> locations) {
        // Only the first location is examined. An empty result, or any type other than home or
        // work, changes nothing, and the error code is not checked.
        if (!ComparisonUtil.collectionIsEmpty(locations)) {
            SigLocation2 location = locations.get(0);
			if (Location2$LocationType.HOME.equals(location.getLocationType())) {
                // The removal handler later compares removed uuids against this saved uuid to
                // clear the flag again.
                this.listener.manager.locationChangeNotifier.notifyListeners("/Home/", true);
				this.listener.settings.putString("com.obsatro.navui.setting.home.location.uuid", this.uuid);
				return;
			} else if (Location2$LocationType.WORK.equals(location.getLocationType())) {
                this.listener.manager.locationChangeNotifier.notifyListeners("/Work/", true);
				this.listener.settings.putString("com.obsatro.navui.setting.work.location.uuid", this.uuid);
			}
		}
	}
}
