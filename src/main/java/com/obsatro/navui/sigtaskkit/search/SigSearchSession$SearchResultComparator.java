/*
 * Orders search results for the session's result lists: a POI_CATEGORY result always comes before
 * a PoiSearchResult, otherwise the higher search score comes first. Equal scores are broken by
 * distance only when both results are SigSearchResult and at least one of them asks for distance.
 * All other ties return 0.
 */
package com.obsatro.navui.sigtaskkit.search;

import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator with natural ordering based on the search score. If the scores are equal,
 * the search distance may be checked.
 */
public class SigSearchSession$SearchResultComparator implements Serializable, Comparator<SearchResult> {

    SigSearchSession$SearchResultComparator() {
    }

    @Override
    public int compare(final SearchResult result1, final SearchResult result2) {
        final SearchResult$ResultType type1 = result1.getResultType();
        final SearchResult$ResultType type2 = result2.getResultType();

        // This check runs before the scores are read, so a category entry stays ahead of a POI
        // result even when the POI has the higher score.
        if (type1 == SearchResult$ResultType.POI_CATEGORY && result2 instanceof PoiSearchResult) {
            return -1;
        } else if (type2 == SearchResult$ResultType.POI_CATEGORY && result1 instanceof PoiSearchResult) {
            return 1;
        } else {
            final int score1 = result1.getSearchScore();
            final int score2 = result2.getSearchScore();
            // Scores are sorted in descending order, e.g. scores 80 and 50 give -1, so the 80
            // result is placed first.
            if (score1 > score2) {
                return -1;
            } else if (score1 < score2) {
                return 1;
            } else {
                // Two POI_CATEGORY results with equal scores always tie, and distance is never
                // consulted for them.
                if (type1 != SearchResult$ResultType.POI_CATEGORY || type2 != SearchResult$ResultType.POI_CATEGORY) {
                    boolean compareByDistance = false;

                    // Results of other SearchResult types keep compareByDistance false and tie at
                    // 0.
                    if (result1 instanceof SigSearchResult && result2 instanceof SigSearchResult) {
                        compareByDistance =
                                ((SigSearchResult) result1).useDistanceWhenComparing()
                                        || ((SigSearchResult) result2).useDistanceWhenComparing();
                    }

                    if (compareByDistance) {
                        // The subtraction puts the nearer result first, e.g. 120 m against 300 m
                        // gives -180. A distance of -1, meaning not available, sorts before any
                        // real distance.
                        return result1.getDistanceFromSearchLocationInMeters()
                                - result2.getDistanceFromSearchLocationInMeters();
                    }
                }
                return 0;
            }
        }
    }
}
