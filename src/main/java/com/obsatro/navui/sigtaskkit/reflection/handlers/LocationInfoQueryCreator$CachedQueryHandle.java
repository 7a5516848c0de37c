/*
 * Query handle with nothing left to fetch: each getNextPage call reports an empty list to the
 * LocationInfoInfoCallback under the stored index, and closeQuery does nothing because no query is
 * held open.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoInfoCallback;

import java.util.Collections;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

final class LocationInfoQueryCreator$CachedQueryHandle implements LocationInfoInternals.QueryHandle {
	private final LocationInfoManager$LocationInfoInfoCallback callback;
	private final int index;

	LocationInfoQueryCreator$CachedQueryHandle(LocationInfoManager$LocationInfoInfoCallback c,int i) {
		this.callback = c;
		this.index = i;
	}

	@Override
	public final void getNextPage() {
		callback.onLocationInfo(index,Collections.emptyList());
	}

	@Override
	public final void closeQuery() {
		 //NOP
	}
}
