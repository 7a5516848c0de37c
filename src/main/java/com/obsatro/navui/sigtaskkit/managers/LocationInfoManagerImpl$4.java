/*
 * Forwards the result of updating a location, its error code and success flag, unchanged to the
 * callback the caller supplied.
 */
package com.obsatro.navui.sigtaskkit.managers;

class LocationInfoManagerImpl$4 implements LocationInfoManager$LocationUpdatedCallback {
	final LocationInfoManagerImpl manager;
	final LocationInfoManager$LocationUpdatedCallback callback;

	LocationInfoManagerImpl$4(LocationInfoManagerImpl locationinfomanagerimpl, LocationInfoManager$LocationUpdatedCallback locationupdatedcallback) {
		this.manager = locationinfomanagerimpl;
		this.callback = locationupdatedcallback;
	}

	@Override
	public void onLocationUpdated(int errorCode, boolean ok) {
		// The error code is passed on without inspection, even when ok is false.
		this.callback.onLocationUpdated(errorCode, ok);
	}
}
