/*
 * Fetches the direct children of one POI category. The parent category arrives in onPoiCategory,
 * and its list of child ids is passed to the manager's poiCategoryInternals, which answers the
 * listener itself.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskException;

final class LocationInfoManagerImpl$ChildCategoryFetcher implements PoiCategoryInternals$PoiCategoryListener {
	private final PoiCategoryInternals$PoiCategoriesListener listener;
	final LocationInfoManagerImpl manager;

	LocationInfoManagerImpl$ChildCategoryFetcher(LocationInfoManagerImpl locationinfomanagerimpl, PoiCategoryInternals$PoiCategoriesListener poicategorieslistener) {
		this.manager = locationinfomanagerimpl;
		this.listener = poicategorieslistener;
	}

	@Override
	public final void onPoiCategory(PoiCategory poiCategory) {
		// A null category and an error reply both throw TaskException, so the listener is not
		// called in either case.
		if (poiCategory != null) {
			// Only direct children are requested; grandchildren are not followed.
			this.manager.poiCategoryInternals.getPoiInformationByIds(((SigPoiCategory) poiCategory).getChildren(), this.listener);
			return;
		}
		throw new TaskException("Requested children of unknown category");
	}

	@Override
	public final void onPoiCategoryError(int errorCode) {
		throw new TaskException("Requested children of unknown category");
	}
}
