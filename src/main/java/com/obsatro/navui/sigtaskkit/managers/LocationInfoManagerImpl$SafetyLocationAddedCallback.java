/*
 * Handles the completion of adding a location. When an id comes back, the stored location is
 * released through the manager's locationStorage and, if event logging is on, a
 * REPORT_SPEED_CAMERA event is logged.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

final class LocationInfoManagerImpl$SafetyLocationAddedCallback implements LocationInfoManager$LocationAddedCallback {
	final LocationInfoManagerImpl manager;

	private LocationInfoManagerImpl$SafetyLocationAddedCallback(LocationInfoManagerImpl locationinfomanagerimpl) {
		this.manager = locationinfomanagerimpl;
	}

	LocationInfoManagerImpl$SafetyLocationAddedCallback(LocationInfoManagerImpl locationinfomanagerimpl, byte b) {
		this(locationinfomanagerimpl);
	}

	@Override
	public final void onLocationAdded(int errorCode, Long id) {
		// A null id releases nothing and logs no event, whatever the error code.
		if (id == null) {
			if (Log.errorEnabled) {
			}
		} else {
			this.manager.locationStorage.releaseLocation(id, false);
			if (EventLog.enabled) {
				EventLog.logEvent(EventType.REPORT_SPEED_CAMERA);
			}
		}
	}
}
