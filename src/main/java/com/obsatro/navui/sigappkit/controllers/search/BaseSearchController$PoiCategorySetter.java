/*
 * Resolves a POI category type asynchronously. start asks the search task for categories of that
 * type. onCategories records the callback's type and a display name on the controller, shows the
 * first returned category in the filter, moves the cursor to the end of the text and reruns the
 * search. A non-empty override name from PoiUtils wins over the category's own name. onCreateTasks
 * starts this whenever a category type is set.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;

import com.obsatro.navui.sigappkit.controllers.PoiUtils;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$LocationSearchCategoriesCallback;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;

final class BaseSearchController$PoiCategorySetter implements LocationSearchTask$LocationSearchCategoriesCallback {
    final BaseSearchController controller;
    private final PoiCategory.CategoryType categoryType;

    BaseSearchController$PoiCategorySetter(BaseSearchController controller, PoiCategory.CategoryType categoryType) {
        this.controller = controller;
        this.categoryType = categoryType;
    }

    public final String getOverrideName(Context context) {
        return PoiUtils.getCategoryNameOverride(this.categoryType, context);
    }

    public final void start(LocationSearchTask searchTask) {
        searchTask.getPoiCategoriesByType(this.categoryType, this);
    }

    @Override
    public final void onCategories(PoiCategory.CategoryType category, List<PoiCategory> categories) {
        String categoryName = getOverrideName(this.controller.getContext());
        // With no categories, the controller's category fields stay unchanged, but the cursor move
        // and the search below still run.
        if (!ComparisonUtil.collectionIsEmpty(categories)) {
            PoiCategory poiCategory = categories.get(0);
            // Use the override name if one exists
            String name = ComparisonUtil.isNotEmpty(categoryName) ? categoryName : categories.get(0).getName();
            // A null type in the callback turns filter mode off before the fields are set.
            if (category == null) {
                this.controller.resetFilterMode();
            }
            this.controller.categoryType = category;
            this.controller.categoryName = name;
            this.controller.updatePoiCategory(poiCategory);
        }
        if (this.controller.viewModel.currentDisplayString() != null) {
            this.controller.viewModel.setSearchCursorPosition(this.controller.viewModel.currentDisplayString().length());
        }
        this.controller.search(this.controller.getSearchText());
    }
}
