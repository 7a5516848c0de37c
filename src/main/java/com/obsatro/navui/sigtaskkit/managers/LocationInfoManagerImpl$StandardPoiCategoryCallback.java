/*
 * Wraps a category listener for one standard category type. A non-empty category list goes
 * straight to the wrapped listener. An empty list is replaced by a single placeholder category for
 * that type, which is added to the manager before it is delivered. Error codes pass through
 * unchanged.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.navui.taskkit.TaskException;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.PoiCategory;

/**
 * Callback registered for requests for standard categories for POIs.
 */
final class LocationInfoManagerImpl$StandardPoiCategoryCallback implements PoiCategoryInternals$PoiCategoriesListener {
    final LocationInfoManagerImpl locationInfoManagerImpl;

    private final PoiCategoryInternals$PoiCategoriesListener listener;

    /**
     * Sets the placeholder's standard type, and through its ordinal the placeholder's code.
     */
    private final PoiCategory.CategoryType categoryType;

    LocationInfoManagerImpl$StandardPoiCategoryCallback(LocationInfoManagerImpl locationInfoManagerImpl,
            PoiCategory.CategoryType standardCategoryType, PoiCategoryInternals$PoiCategoriesListener poiListener) {
        this.locationInfoManagerImpl = locationInfoManagerImpl;
        categoryType = standardCategoryType;
        listener = poiListener;
    }

    @Override
    public final void onPoiCategories(List<SigPoiCategory> sigPoiCategories) {
        if (sigPoiCategories.isEmpty()) {
            // No category was found: fall back to a generic standard category.
            SigPoiCategory standardCategory = new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode(-3 - categoryType.ordinal())
                    .setName("").setIconSetId("").setStandardCategoryType(categoryType).build();
            // The placeholder is added to the manager before the listener is told about it.
            locationInfoManagerImpl.addPoiCategoryInfo(standardCategory);
            if (standardCategory != null) {
                sigPoiCategories = new ArrayList<SigPoiCategory>();
                sigPoiCategories.add(standardCategory);
                listener.onPoiCategories(sigPoiCategories);
            } else {
                throw new IllegalStateException("Couldn't find standard category");
            }
        } else {
            // A non-empty list is delivered as received, without any placeholder.
            listener.onPoiCategories(sigPoiCategories);
        }
    }

    @Override
    public final void onPoiCategoriesError(int errorCode) {
        // Errors are forwarded to the wrapped listener.
        listener.onPoiCategoriesError(errorCode);
    }
}
