/*
 * Tests three search sessions whose collaborators come from answering, a proxy that logs every
 * method name it receives into one list and returns null. Its getCategoryByCategoryType answers at
 * once with no categories, so the PETROL_STATION category search finds nothing to search. The
 * second test calls onPoiCategories directly with two categories and captures the child queries
 * its control creates. The third test starts a unique address search and feeds it one empty
 * answer. Outcomes are read by counting method names in the log.
 */
package com.obsatro.navui.sigtaskkit.managers.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.obsatro.navui.sigtaskkit.internals.LocationSearchInternals;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.SearchManager$SearchManagerSessionListener2;
import com.obsatro.navui.sigtaskkit.search.SigSearchQuery;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Search sessions driven by the engine's answers: a POI category search on a map without a
 * category of the asked type, one with several categories of the type, and a unique address search.
 */
public class PoiCategoryFtsSearchSessionTest {

    /**
     * All proxies built from one list log into it, so counting "onSearchComplete" or
     * "onSearchError" shows how the session ended, whichever collaborator received the call.
     */
    @SuppressWarnings("unchecked")
    private static <T> T answering(final Class<T> type, final List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            // The categories listener is args[1]. It is answered with an empty list before
            // getCategoryByCategoryType returns, so the session sees the answer synchronously.
            if ("getCategoryByCategoryType".equals(method.getName())) {
                ((PoiCategoryInternals$PoiCategoriesListener) args[1])
                        .onPoiCategories(Collections.<SigPoiCategory>emptyList());
            }
            return null;
        });
    }

    @Test
    public void aCategoryTypeWithNoCategoryCompletesTheSearchWithNoResults() {
        final List<String> calls = new ArrayList<String>();
        final SigSearchQuery query = new SigSearchQuery("", EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS),
                PoiCategory.CategoryType.PETROL_STATION, "Petrol station", 5000, 10);
        final PoiCategoryFtsSearchSession session = new PoiCategoryFtsSearchSession(query, null,
                answering(LocationSearchInternals.class, calls), answering(LocationInfoManager.class, calls),
                answering(SearchSessionControl.class, calls), answering(SearchManager$SearchManagerSessionListener2.class, calls));

        // start asks for categories of the type; the immediate empty answer makes the session
        // finish within start.
        session.start();

        // One completion and no error: an empty category list ends the search as a normal
        // completion without results.
        assertEquals(1, Collections.frequency(calls, "onSearchComplete"));
        assertEquals(0, Collections.frequency(calls, "onSearchError"));
    }

    @Test
    public void eachCategoryOfTheTypeIsSearchedByItsOwnChild() {
        final List<String> calls = new ArrayList<String>();
        final List<LocationSearchTask$SearchQuery> childQueries = new ArrayList<LocationSearchTask$SearchQuery>();
        // This control builds a real PoiInfoNearLocationSearchSession for each child request and
        // records the child's query (args[0]). It passes itself (proxy) as the child's control and
        // args[2] as the child's listener.
        final SearchSessionControl control = (SearchSessionControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SearchSessionControl.class}, (proxy, method, args) -> {
                    if ("createPoiNearLocationSearchSession".equals(method.getName())) {
                        childQueries.add((LocationSearchTask$SearchQuery) args[0]);
                        return new PoiInfoNearLocationSearchSession((LocationSearchTask$SearchQuery) args[0], null,
                                answering(LocationInfoManager.class, calls), (SearchSessionControl) proxy,
                                (SearchManager$SearchManagerSessionListener2) args[2]);
                    }
                    return null;
                });
        final SigSearchQuery query = new SigSearchQuery("", EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS),
                PoiCategory.CategoryType.PETROL_STATION, "Petrol station", 5000, 10);
        // The parent session is never started; onPoiCategories is called directly to feed it the
        // category answer.
        final PoiInfoNearLocationSearchSession session = new PoiInfoNearLocationSearchSession(query, null,
                answering(LocationInfoManager.class, calls), control, answering(SearchManager$SearchManagerSessionListener2.class, calls));
        final SigPoiCategory shell = new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode(1).setName("Shell").build();
        final SigPoiCategory omv = new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode(2).setName("OMV").build();

        session.onPoiCategories(Arrays.asList(shell, omv));

        final String key = "com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY";
        // One child is created per category, in list order. Each child query holds the very same
        // category instance under this key.
        assertEquals(2, childQueries.size());
        assertSame(shell, childQueries.get(0).getObject(key, null));
        assertSame(omv, childQueries.get(1).getObject(key, null));
    }

    @Test
    public void aUniqueAddressSearchCompletesWithItsAnswer() {
        final List<String> calls = new ArrayList<String>();
        final SigSearchQuery query = new SigSearchQuery("", EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS),
                null, null, 0, 1);
        final HierarchicalUniqueAddressSearchSession session = new HierarchicalUniqueAddressSearchSession(query,
                answering(LocationInfoManager.class, calls), answering(SearchSessionControl.class, calls),
                answering(SearchManager$SearchManagerSessionListener2.class, calls));
        session.start();

        // A single answer of 0 with an empty list; the session must complete once on it.
        session.onLocation(0, Collections.emptyList());

        assertEquals(1, Collections.frequency(calls, "onSearchComplete"));
    }
}
