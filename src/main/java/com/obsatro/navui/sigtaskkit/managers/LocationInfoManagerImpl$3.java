/*
 * Forwards the result of adding a location, its error code and new id, unchanged to the callback
 * the caller supplied.
 */
package com.obsatro.navui.sigtaskkit.managers;

class LocationInfoManagerImpl$3 implements LocationInfoManager$LocationAddedCallback {
	final LocationInfoManagerImpl manager;
	final LocationInfoManager$LocationAddedCallback callback;

	LocationInfoManagerImpl$3(LocationInfoManagerImpl locationinfomanagerimpl, LocationInfoManager$LocationAddedCallback locationaddedcallback) {
		this.manager = locationinfomanagerimpl;
		this.callback = locationaddedcallback;
	}

	@Override
	public void onLocationAdded(int errorCode, Long id) {
		// No check of the error code or of a null id happens here; the wrapped callback receives
		// both as they are.
		this.callback.onLocationAdded(errorCode, id);
	}
}
