/*
 * Adds a country tie-break to the score ordering. When the base comparator returns 0 and both
 * results have a location with an address, the countries' ISO codes are compared with the
 * session's shared Collator.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.SearchResult;

final class SigSearchSession$SearchResultComparatorByCountry extends SigSearchSession$SearchResultComparator {

    @Override
    public final int compare(final SearchResult result1, final SearchResult result2) {

        final int result = super.compare(result1, result2);

        // Any nonzero base result is returned unchanged, so country order only settles ties.
        if (result == 0) {
            final Location2 location1 = result1.getLocation();
            final Location2 location2 = result2.getLocation();

            if (location1 != null && location1.getAddress() != null && location2 != null
                    && location2.getAddress() != null) {
                // The Collator comes from the default locale, so the ISO code strings are compared
                // by that locale's collation rules.
                return SigSearchSession.collator.compare(location1.getAddress().getCountry().getCountryCode().getIsoCode(),
                        location2.getAddress().getCountry().getCountryCode().getIsoCode());
            }

        }

        return result;
    }
}
