/*
 * Orders result-list items so that those whose search result has no map-matched coordinate come
 * before those that have one, and treats all other pairs as equal. Each item must hold a
 * SearchResult under the result key, and that result must have a non-null location.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.io.Serializable;
import java.util.Comparator;

final class CoordinateSearchController$CoordinateItemComparator implements Serializable, Comparator<ModelListAdapter.ModelAdapterItem>
{
    @Override
    public final int compare(final ModelListAdapter.ModelAdapterItem left, final ModelListAdapter.ModelAdapterItem right)
    {
        final SearchResult leftSearch = (SearchResult)left.getItem().getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY");
        final SearchResult rightSearch = (SearchResult)right.getItem().getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY");
        final Location2 leftLocation = leftSearch.getLocation();
        final Location2 rightLocation = rightSearch.getLocation();
        final Object leftCoord = leftLocation.getMapMatchedCoordinate();
        final Object rightCoord = rightLocation.getMapMatchedCoordinate();
        // A null left coordinate against a non-null right one returns -1, so the left item sorts
        // first. Two nulls or two non-null values return 0.
        if (leftCoord == null && rightCoord != null)
        {
            return -1;
        }
        else if (rightCoord == null && leftCoord != null)
        {
            return 1;
        }

        return 0;
    }
}
