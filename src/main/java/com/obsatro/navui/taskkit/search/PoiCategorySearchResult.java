package com.obsatro.navui.taskkit.search;

import com.obsatro.navui.taskkit.PoiCategory;

/**
 * getName is the text shown in the UI, while getMatchedName is only the part that matched the
 * search string.
 */
public interface PoiCategorySearchResult extends SearchResult
{
    /**
     * @return the category associated with it
     */
    PoiCategory getPoiCategory();

    /**
     * @return the (fully qualified or shorted) name that this search result will show in the UI,
     *         if it depends on the context of the poi.
     */
    String getName();

    /**
     * @return the name part that was matched using the search string.
     */
    String getMatchedName();

}
