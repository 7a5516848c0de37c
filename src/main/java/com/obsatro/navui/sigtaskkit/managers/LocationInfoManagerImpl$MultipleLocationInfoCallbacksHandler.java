/*
 * Holds the shared state for one batch of per-folder location lookups. results gathers each
 * folder's list, pending counts the replies still expected, and the reply that brings pending to
 * zero passes results to callback.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler {
	final LocationInfoManagerImpl$MultipleLocationsInfoCallback callback;
	/**
	 * Starts at zero, so the caller must raise it to the number of folders before any lookup
	 * answers.
	 */
	final AtomicInteger pending = new AtomicInteger(0);
	final Map<String, List<SigLocation2>> results = new HashMap();

	LocationInfoManagerImpl$MultipleLocationInfoCallbacksHandler(LocationInfoManagerImpl$MultipleLocationsInfoCallback multiplelocationsinfocallbacks) {
		this.callback = multiplelocationsinfocallbacks;
	}

	/**
	 * Stores the locations of one folder; the last reply of the batch hands all of them on.
	 */
	void onFolderLocationsReceived(String folder, List<SigLocation2> locations) {
		synchronized (this.results) {
			this.results.put(folder, locations);
		}
		// decrementAndGet is atomic, so only one reply sees zero even when replies arrive on
		// different threads.
		if (this.pending.decrementAndGet() == 0) {
			this.callback.onLocations(this.results);
		}
	}
}
