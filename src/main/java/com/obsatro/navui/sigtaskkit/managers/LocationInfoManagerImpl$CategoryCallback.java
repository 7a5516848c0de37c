/*
 * Walks upward from a set of POI category ids. It fetches each category, then every parent not yet
 * seen, and reports the number of distinct categories once every fetch has answered.
 * requestCategories starts the walk, and each onPoiCategory reply extends the set and counts
 * remaining down.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.managers.location.LocationProvider$PoiCategoryListListener;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;

import java.util.HashSet;
import java.util.Set;

final class LocationInfoManagerImpl$CategoryCallback implements PoiCategoryInternals$PoiCategoryListener {
	private final Set<Long> pendingIds;
	/**
	 * Counts fetches still outstanding: it starts at the size of the initial set, rises by one for
	 * each new parent and falls by one for each reply.
	 */
	private int remaining;
	private final LocationProvider$PoiCategoryListListener listener;
	final LocationInfoManagerImpl manager;

	LocationInfoManagerImpl$CategoryCallback(LocationInfoManagerImpl locationinfomanagerimpl, Set<Long> categoryIds, LocationProvider$PoiCategoryListListener poicategorylistlistener) {
		this.manager = locationinfomanagerimpl;
		if (Log.verboseEnabled) {
			new StringBuilder("Fetching categories for ").append(categoryIds.size()).append(" categories");
		}
		this.pendingIds = new HashSet(categoryIds);
		this.listener = poicategorylistlistener;
		this.remaining = categoryIds.size();
	}

	final void requestCategories() {
		// An empty set completes at once with a count of zero, because no reply would ever arrive
		// to complete it.
		if (this.pendingIds.isEmpty()) {
			this.listener.onListComplete(0);
			return;
		}
		// Iterates over a snapshot, because replies that arrive synchronously can add parents to
		// pendingIds during the loop.
		for (Long id : new HashSet<Long>(this.pendingIds)) {
			this.manager.getPoiCategory(id.longValue(), this);
		}
	}

	@Override
	public final void onPoiCategory(PoiCategory poiCategory) {
		SigPoiCategory category = (SigPoiCategory) poiCategory;
		if (category != null) {
			for (Long parent : category.getParents()) {
				if (!this.pendingIds.contains(parent)) {
					this.pendingIds.add(parent);
                    // The counter rises before the request is sent, so a synchronous reply cannot
                    // bring it to zero early. For ids {5}, where 5 has parent 1, remaining goes
                    // 1→2, the reply for 1 brings it to 1, and the rest of 5's reply brings it to
                    // 0 and reports 2.
                    this.remaining++;
					this.manager.getPoiCategory(parent.longValue(), this);
				}
			}
		}
        // A null category still counts as a reply.
        this.remaining--;
		if (this.remaining == 0) {
			this.listener.onListComplete(this.pendingIds.size());
		}
	}

	@Override
	public final void onPoiCategoryError(int errorCode) {
		// An error throws instead of counting down, so the listener is never told the walk is
		// complete.
		throw new TaskException("Unknown POI category. Error " + errorCode);
	}
}
