/*
 * Orders list adapter items by the SearchResult stored in each item's search item, handing the two
 * results to a wrapped SearchResult comparator. Identical adapter items, a null adapter item on
 * either side, and items sharing one search item all compare as equal. An item without a search
 * item sorts after any item that has one.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.taskkit.search.SearchResult;

import java.util.Comparator;

/**
 * Compare TaskKit list items, which contain TaskKit's SearchResult
 */
@com.obsatro.navui.util.SuppressWarnings("SE_COMPARATOR_SHOULD_BE_SERIALIZABLE")
final class SigSearchTaskSearchProvider$SearchListItemComparator implements Comparator<ModelListAdapter.ModelAdapterItem> {

    private final Comparator<SearchResult> resultComparator;

    /**
     * The wrapped comparator decides the order whenever both sides carry a search item.
     */
    SigSearchTaskSearchProvider$SearchListItemComparator(Comparator<SearchResult> resultComparator) {
        this.resultComparator = resultComparator;
    }

    @Override
    public final int compare(final ModelListAdapter.ModelAdapterItem lhsAdapterItem,
            final ModelListAdapter.ModelAdapterItem rhsAdapterItem) {
        final int comparison;
        if (lhsAdapterItem == rhsAdapterItem) {
            comparison = 0;
        } else if (lhsAdapterItem == null || rhsAdapterItem == null || lhsAdapterItem.getItem() == rhsAdapterItem.getItem()) {
            comparison = 0;
        } else if (lhsAdapterItem.getItem() == null) {
            // A missing search item on the left gives 1, so rows without a search item sort after
            // real results.
            comparison = 1;
        } else if (rhsAdapterItem.getItem() == null) {
            comparison = -1;
        } else {
            // The cast expects every non-null search item to hold a SearchResult under this key;
            // whatever getValue returns, including null, is passed to the wrapped comparator.
            final SearchResult lhsResult = (SearchResult) lhsAdapterItem.getItem()
                    .getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY");
            final SearchResult rhsResult = (SearchResult) rhsAdapterItem.getItem()
                    .getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY");
            comparison = resultComparator.compare(lhsResult, rhsResult);
        }
        return comparison;
    }
}
