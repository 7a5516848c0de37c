/*
 * Completion step for adding a location: it reports the new handle to the LocationAddedCallback,
 * when one was given, under the stored index, and then refreshes the table cache if the query
 * targeted table id 3.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationAddedCallback;

final class LocationInfoQueryCreator$LocationAddActionCompletePolicy
		implements LocationInfoQueries$LocationActionCompletePolicy {
	final LocationInfoQueryCreator creator;
	private final LocationInfoManager$LocationAddedCallback callback;
	private final int index;

	LocationInfoQueryCreator$LocationAddActionCompletePolicy(LocationInfoQueryCreator creator,
			LocationInfoManager$LocationAddedCallback c, int index) {
		this.creator = creator;
		this.callback = c;
		this.index = index;
	}

	@Override
	public final void locationActionComplete(Long handle, LocationInfoQueries$QueryInfo info,
			int result) {
		if (callback != null) {
			callback.onLocationAdded(index, handle);
		}

		// Only this table id triggers a cache update through tableCacheFor; other tables' caches
		// are left untouched after an add.
		if (info.tableId == 3) {
			LocationInfoQueryCreator.tableCacheFor(creator,info.tableId).update();
		}
	}
}
