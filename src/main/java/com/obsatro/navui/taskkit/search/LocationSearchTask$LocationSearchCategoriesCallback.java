package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.PoiCategory;

import java.util.List;

/** Callback for when a list of relevant PoiCategory objects for a given type is found. */
public interface LocationSearchTask$LocationSearchCategoriesCallback
{
    /**
     * The type is passed back, so one callback can serve requests for several category types.
     */
    void onCategories(PoiCategory.CategoryType type, List<PoiCategory> categories);
}
