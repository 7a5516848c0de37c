package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.PoiCategory;

/** Callback for when the name of a category of a given type is found. */
public interface LocationSearchTask$LocationSearchCategoryNameCallback
{
    /**
     * The type is passed back, so one callback can serve several category types.
     */
    void onCategoryName(PoiCategory.CategoryType type, String name);
}
