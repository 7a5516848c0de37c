/*
 * Collects a POI category and all of its descendants. It fetches the root, then the children
 * listed by each category received, and passes the gathered list to the listener once no awaited
 * id remains. start seeds pendingIds with the root, and each reply removes its own id and adds its
 * children.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LocationInfoManagerImpl$ChildCategoriesGetter implements PoiCategoryInternals$PoiCategoryListener {
	private final Set<Long> pendingIds;
	private final List<SigPoiCategory> found;
	private final long categoryCode;
	private final PoiCategoryInternals$PoiCategoriesListener listener;
	final LocationInfoManagerImpl manager;

	LocationInfoManagerImpl$ChildCategoriesGetter(LocationInfoManagerImpl locationinfomanagerimpl, long categoryCode, PoiCategoryInternals$PoiCategoriesListener poicategorieslistener) {
		this.manager = locationinfomanagerimpl;
		this.pendingIds = new HashSet();
		this.found = new ArrayList();
		this.categoryCode = categoryCode;
		this.listener = poicategorieslistener;
	}

	final void start() {
		this.pendingIds.add(this.categoryCode);
		this.manager.getPoiCategory(this.categoryCode, this);
	}

	@Override
	public final void onPoiCategory(PoiCategory poiCategory) {
		SigPoiCategory category = (SigPoiCategory) poiCategory;
		// A reply is used only when its code is still awaited; null replies and ids not awaited
		// are dropped.
		if (category != null && this.pendingIds.remove(category.getCategoryCode())) {
			this.found.add(category);
			for (Long childId : category.getChildren()) {
				// For root 10 with children {11, 12}, pending goes {10} to {11, 12}, to {12} after
				// 11's reply, and to {} after 12's reply, which delivers [10, 11, 12].
				this.pendingIds.add(childId);
			}
			// Checked before the children are requested: cached children answer synchronously,
			// so only the reply that empties pendingIds notifies the listener.
			if (this.pendingIds.isEmpty()) {
				this.listener.onPoiCategories(this.found);
			} else {
				for (Long childId : category.getChildren()) {
					this.manager.getPoiCategory(childId.longValue(), this);
				}
			}
		}
	}

	@Override
	public final void onPoiCategoryError(int errorCode) {
		// An error throws, so the listener is never called for this walk.
		throw new TaskException("Unknown POI category. Error " + errorCode);
	}
}
