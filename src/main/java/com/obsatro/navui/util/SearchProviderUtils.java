package com.obsatro.navui.util;

import com.obsatro.navui.searchext.SearchProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * This class provides common {@link SearchProvider} utility methods.
 * <p>
 * This class is thread safe.
 */
public final class SearchProviderUtils {

    /**
     * Default constructor.
     */
    private SearchProviderUtils() {
        // not implemented
    }

    /**
     * Sorts all providers by their priority, starting from highest (10) at index 0.
     * <p>
     * If the priority is outside the range 1 - 10, it will be forced into that range.
     * 
     * @param providers
     *            a list of {@link SearchProvider} objects.
     * @return a new list with the given providers, sorted according to priority.
     */
    public static Collection<SearchProvider> sortByPriorities(Collection<? extends SearchProvider> providers) {

        // Copies the input so the caller's collection is never reordered. Collections.sort is
        // stable, so providers with equal priority keep their input order.
        ArrayList<SearchProvider> resultList = new ArrayList<SearchProvider>(providers);
        // The comparator is reversed so that the highest priority lands at index 0.
        Collections.sort(resultList, Collections.reverseOrder(new ProviderPriority()));
        return resultList;
    }

    /**
     * Internal support class.
     * 
     */
    @SuppressWarnings("serial")
    static final class ProviderPriority implements Serializable, Comparator<SearchProvider> {

        // private constructor
        private ProviderPriority() {

        }

        @Override
        public final int compare(SearchProvider sp1, SearchProvider sp2) {
            // Priorities are clamped to 1..10 before comparing, so 15 ties with 10 and 0 ties with
            // 1. This also keeps the subtraction small enough that it cannot overflow.
            int priority1 = MathUtils.clamp(1, 10, sp1.getPriority());
            int priority2 = MathUtils.clamp(1, 10, sp2.getPriority());
            return priority1 - priority2;
        }
    }
}
