/*
 * Drives SearchCategoryStore with two proxies: a SystemSettings backed by the stored map, and a
 * LocationSearchTask that turns an id into a category result. pick runs loadRecentCategories with
 * a CategoryAdder for one category. recentIds reads the stored list back as ids.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryResultCreatedCallback;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recent POI categories of full search: the picked one goes first, a category is listed once,
 * and at most five are kept.
 */
public class SearchCategoryStoreTest {

    /**
     * Holds what the store writes through putString, so each pick sees the list left by the one
     * before.
     */
    private final Map<String, String> stored = new HashMap<String, String>();

    private final SystemSettings settings = (SystemSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {SystemSettings.class}, (proxy, method, args) -> {
                if ("putString".equals(method.getName())) {
                    stored.put((String) args[0], (String) args[1]);
                    return true;
                }
                // Only the two-argument getString is served: it returns the stored text, or the
                // caller's default when the key was never written.
                if ("getString".equals(method.getName()) && args.length == 2) {
                    return stored.containsKey(args[0]) ? stored.get(args[0]) : args[1];
                }
                return null;
            });

    /** Makes each category result at once, from the id it is given. */
    private final LocationSearchTask searchTask = (LocationSearchTask) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {LocationSearchTask.class}, (proxy, method, args) -> {
                // The callback runs before the call returns, so results reach the store
                // synchronously.
                if ("createPoiCategorySearchResultFromId".equals(method.getName())) {
                    ((LocationSearchTask$PoiCategoryResultCreatedCallback) args[1]).onPoiCategory(category((String) args[0]));
                }
                return null;
            });

    /**
     * Only getPoiCategory and, on the category, getId answer; every other call on either proxy
     * returns null.
     */
    private static PoiCategorySearchResult category(final String id) {
        final PoiCategory poiCategory = (PoiCategory) Proxy.newProxyInstance(SearchCategoryStoreTest.class.getClassLoader(),
                new Class<?>[] {PoiCategory.class}, (proxy, method, args) -> "getId".equals(method.getName()) ? id : null);
        return (PoiCategorySearchResult) Proxy.newProxyInstance(SearchCategoryStoreTest.class.getClassLoader(),
                new Class<?>[] {PoiCategorySearchResult.class},
                (proxy, method, args) -> "getPoiCategory".equals(method.getName()) ? poiCategory : null);
    }

    private List<String> recentIds(final SearchCategoryStore store) {
        final List<String> ids = new ArrayList<String>();
        // ids is returned right after this call, which counts on the results arriving before
        // loadRecentCategories returns, as the synchronous fake search task allows.
        store.loadRecentCategories(results -> {
            for (final PoiCategorySearchResult result : results) {
                ids.add(result.getPoiCategory().getId());
            }
        });
        return ids;
    }

    private void pick(final SearchCategoryStore store, final String id) {
        store.loadRecentCategories(new SearchCategoryStore.CategoryAdder(store, category(id)));
    }

    @Test
    public void thePickedCategoryComesFirstAndIsListedOnce() {
        final SearchCategoryStore store = new SearchCategoryStore(searchTask, settings);
        // Picking c:1, then c:2, then c:1 again moves c:1 back to the front instead of adding a
        // second entry, leaving c:1, c:2.
        pick(store, "c:1");
        pick(store, "c:2");
        pick(store, "c:1");
        assertEquals(Arrays.asList("c:1", "c:2"), recentIds(store));
    }

    @Test
    public void keepsTheFiveLatestCategories() {
        final SearchCategoryStore store = new SearchCategoryStore(searchTask, settings);
        // Seven picks, c:1 to c:7, leave the latest five, newest first; c:1 and c:2 fall off the
        // end.
        for (int i = 1; i <= 7; i++) {
            pick(store, "c:" + i);
        }
        assertEquals(Arrays.asList("c:7", "c:6", "c:5", "c:4", "c:3"), recentIds(store));
    }
}
