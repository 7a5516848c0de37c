/*
 * Runnable that hands an already-gathered list of locations to a LocationInfoCallback under a
 * caller-supplied index, then passes the same list to LocationUtils.releaseLocations.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;

import java.util.List;

class LocationInfoQueryCreator$1 implements Runnable {
	final LocationInfoManager$LocationInfoCallback callback;
	final int index;
	final List locations;

	LocationInfoQueryCreator$1(LocationInfoQueryCreator creator,LocationInfoManager$LocationInfoCallback l,int index, List locations) {
				this.callback = l;
				this.index = index;
				this.locations = locations;
	}

	@Override
	public void run() {
		callback.onLocation(index, locations);
		// Release follows the callback, so the list is still available for the whole of
		// onLocation; if onLocation throws, the release is skipped.
		LocationUtils.releaseLocations(locations);
	}
}
