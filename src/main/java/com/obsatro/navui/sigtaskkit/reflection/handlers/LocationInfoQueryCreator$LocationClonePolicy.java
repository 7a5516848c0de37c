/*
 * Completion step after cloning a location that fetches the clone: it builds a handle query for
 * the returned handle with allAttributes and starts it on the creator's internals, so the callback
 * receives the clone's data under the stored index.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals;

/**
 * Policy for cloning a {@link SigLocation2}
 */
final class LocationInfoQueryCreator$LocationClonePolicy implements LocationInfoQueries$LocationActionCompletePolicy {
	final LocationInfoQueryCreator creator;
	private final LocationInfoManager$LocationInfoCallback callback;
	private final int index;

	LocationInfoQueryCreator$LocationClonePolicy(LocationInfoQueryCreator creator, LocationInfoManager$LocationInfoCallback c, int index) {
		this.creator = creator;
		this.callback = c;
		this.index = index;
	}

	@Override
	public final void locationActionComplete(Long h, LocationInfoQueries$QueryInfo info, int result) {
		// The byte 11 is passed as is; a null handle fails on unboxing before the query is built.
		LocationInfoInternals.LocationInfoQuery query = creator.handleQuery(h.longValue(), (byte) 11, LocationInfoQueryCreator.allAttributes, callback, index);

		creator.internals.startQuery(query);
	}
}
