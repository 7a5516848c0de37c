package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoryResultCreatedCallback;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The POI categories the user picked last, most recent first. Their ids are kept in a setting, and
 * the search task turns them back into category results.
 */
final class SearchCategoryStore {

    /**
     * Told the recent categories, most recent first, once all of them are made.
     */
    interface CategoriesCallback {
        void onRecentCategories(List<PoiCategorySearchResult> results);
    }

    /**
     * Puts a picked category in front of the recent ones it is told, and stores the list.
     */
    static final class CategoryAdder implements CategoriesCallback {
        private final SearchCategoryStore store;
        private final PoiCategorySearchResult category;

        CategoryAdder(final SearchCategoryStore store, final PoiCategorySearchResult category) {
            this.store = store;
            this.category = category;
        }

        @Override
        public void onRecentCategories(final List<PoiCategorySearchResult> results) {
            final List<String> ids = new ArrayList<String>();
            final String pickedId = category.getPoiCategory().getId();
            ids.add(pickedId);
            for (final PoiCategorySearchResult result : results) {
                final String id = result.getPoiCategory().getId();
                if (ids.size() < MAX_RECENT_CATEGORIES && !ids.contains(id)) {
                    ids.add(id);
                }
            }
            store.saveIds(ids);
        }
    }

    static final String RECENT_CATEGORIES_KEY = "com.obsatro.navui.setting.RecentPoiCategories";

    static final int MAX_RECENT_CATEGORIES = 5;

    private final LocationSearchTask searchTask;
    private final SystemSettings settings;

    SearchCategoryStore(final LocationSearchTask searchTask, final SystemSettings settings) {
        this.searchTask = searchTask;
        this.settings = settings;
    }

    /**
     * Makes a category result for each stored id. The callback gets them in the stored order,
     * after the last one is made; with no stored ids it gets an empty list at once.
     */
    void loadRecentCategories(final CategoriesCallback callback) {
        final List<String> ids = loadIds();
        if (ids.isEmpty()) {
            callback.onRecentCategories(Collections.<PoiCategorySearchResult> emptyList());
            return;
        }
        final PoiCategorySearchResult[] made = new PoiCategorySearchResult[ids.size()];
        final int[] pending = {ids.size()};
        for (int i = 0; i < ids.size(); i++) {
            final int index = i;
            searchTask.createPoiCategorySearchResultFromId(ids.get(i), new LocationSearchTask$PoiCategoryResultCreatedCallback() {
                @Override
                public void onPoiCategory(final PoiCategorySearchResult result) {
                    made[index] = result;
                    pending[0]--;
                    if (pending[0] == 0) {
                        final List<PoiCategorySearchResult> results = new ArrayList<PoiCategorySearchResult>(made.length);
                        for (final PoiCategorySearchResult each : made) {
                            if (each != null) {
                                results.add(each);
                            }
                        }
                        callback.onRecentCategories(results);
                    }
                }
            });
        }
    }

    List<String> loadIds() {
        final String stored = settings.getString(RECENT_CATEGORIES_KEY, "");
        final List<String> ids = new ArrayList<String>();
        for (final String id : stored.split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    void saveIds(final List<String> ids) {
        final StringBuilder value = new StringBuilder();
        for (final String id : ids) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(id);
        }
        settings.putString(RECENT_CATEGORIES_KEY, value.toString());
    }
}
