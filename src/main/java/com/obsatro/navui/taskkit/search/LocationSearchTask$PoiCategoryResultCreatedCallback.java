package com.obsatro.navui.taskkit.search;

/** Callback for when a single PoiCategorySearchResult is created. */
public interface LocationSearchTask$PoiCategoryResultCreatedCallback
{
    /**
     * Delivers the result of LocationSearchTask.createPoiCategorySearchResultFromId.
     */
    void onPoiCategory(PoiCategorySearchResult result);
}
