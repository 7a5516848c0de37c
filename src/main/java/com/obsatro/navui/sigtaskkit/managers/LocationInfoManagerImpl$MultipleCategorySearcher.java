/*
 * Merges the answers to a known number of category list requests into one list, and passes it to
 * the listener when the last answer arrives.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.taskkit.TaskException;

import java.util.ArrayList;
import java.util.List;

final class LocationInfoManagerImpl$MultipleCategorySearcher implements PoiCategoryInternals$PoiCategoriesListener {
	private final PoiCategoryInternals$PoiCategoriesListener listener;
	private final List<SigPoiCategory> results;
	/**
	 * Must equal the number of requests that will answer. With 2, the replies [a, b] and [c]
	 * deliver [a, b, c]. With 0 the listener is never called, because the first reply brings it to
	 * -1.
	 */
	private int remaining;

	LocationInfoManagerImpl$MultipleCategorySearcher(PoiCategoryInternals$PoiCategoriesListener poicategorieslistener, int requests) {
		this.results = new ArrayList();
		this.listener = poicategorieslistener;
		this.remaining = requests;
	}

	@Override
	public final void onPoiCategories(List<SigPoiCategory> categories) {
		this.results.addAll(categories);
		this.remaining--;
		if (this.remaining == 0) {
			this.listener.onPoiCategories(this.results);
		}
	}

	@Override
	public final void onPoiCategoriesError(int errorCode) {
		// An error throws, so the listener receives nothing.
		throw new TaskException("Unknown POI category requested.");
	}
}
