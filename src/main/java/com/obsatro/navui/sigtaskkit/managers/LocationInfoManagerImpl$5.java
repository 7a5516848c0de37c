/*
 * Stores one folder's lookup result in a shared batch handler. The reply that brings the handler's
 * pending count to zero delivers the whole folder map.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.ArrayList;
import java.util.List;

class LocationInfoManagerImpl$5 implements LocationInfoManager$LocationInfoCallback {
	final LocationInfoManagerImpl manager;
	final LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler handler;
	final String folder;

	LocationInfoManagerImpl$5(LocationInfoManagerImpl owner, LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler callbacksHandler, String folderName) {
		this.manager = owner;
		this.handler = callbacksHandler;
		this.folder = folderName;
	}

	@Override
	public void onLocation(int errorCode, List<SigLocation2> locations) {
        LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler handler = this.handler;
		// The list is copied, so clearing the lists in the result map later does not touch the
		// list that was passed in. The error code is not checked.
		handler.results.put(this.folder, new ArrayList(locations));
		// The pending count must already equal the number of folders before the first reply
		// arrives, or an early reply could reach zero.
		if (handler.pending.decrementAndGet() == 0) {
			handler.callback.onLocations(handler.results);
		}
	}
}
