/*
 * Refreshes cached POI categories. It takes a set of ids, removes -2, asks poiCategoryInternals
 * for the rest, stores each returned category in the manager and then tells every registered
 * change listener.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class LocationInfoManagerImpl$PoiCategoryCacheUpdater implements PoiCategoryInternals$PoiCategoriesListener {
	private final List<Long> ids;
	final LocationInfoManagerImpl manager;

	LocationInfoManagerImpl$PoiCategoryCacheUpdater(LocationInfoManagerImpl locationinfomanagerimpl, Set<Long> categoryIds) {
		this.manager = locationinfomanagerimpl;
		this.ids = new ArrayList(categoryIds);
		Iterator<Long> idi = this.ids.iterator();
		while (idi.hasNext()) {
			// Entries equal to -2 are removed before any request. The ids come from a set, so none
			// repeat.
			if (idi.next().longValue() == -2L) {
				idi.remove();
			}
		}
	}

	final void refresh() {
		// When no ids are left, nothing is requested and no listener is told.
		if (!this.ids.isEmpty()) {
			this.manager.poiCategoryInternals.getPoiInformationByIds(this.ids, this);
		}
	}

	@Override
	public final void onPoiCategories(List<SigPoiCategory> categories) {
		if (Log.debugEnabled) {
			new StringBuilder("Updating ").append(categories.size()).append(" POI categories");
		}
		for (SigPoiCategory category : categories) {
			this.manager.addPoiCategoryInfo(category);
		}
		// Listeners are told only after every category is stored, so each one sees the whole
		// update.
		for (LocationInfoManager$PoiCategoryChangedListener poiCategoryChangedListener : this.manager.poiCategoryChangedListeners) {
			poiCategoryChangedListener.onPoiCategoriesChanged();
		}
	}

	@Override
	public final void onPoiCategoriesError(int errorCode) {
		// Error code 3 is ignored without telling any listener; every other code throws.
		if (errorCode != 3) {
			throw new TaskException("Error in updating POI cache " + errorCode);
		}
	}
}
