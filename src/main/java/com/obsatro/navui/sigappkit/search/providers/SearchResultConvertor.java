package com.obsatro.navui.sigappkit.search.providers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.appkit.SearchScreen$ResultItemType;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Theme;

/**
 * Turns the results of the search task into the search items the result lists are made from:
 * the item holds the result, a copy of its location, what kind of result it is and the values the
 * list item factory shows (name, distance, category, fuel prices).
 */
public final class SearchResultConvertor {

    /**
     * Describes an icon of a result that is a drawable of the theme.
     */
    public static final class DrawableIconDescription {
        private final int attributeId;

        /**
         * @param attributeId the theme attribute of the drawable.
         */
        public DrawableIconDescription(final int attributeId) {
            this.attributeId = attributeId;
        }

        /**
         * @param context the context whose theme resolves the drawable.
         * @return the drawable.
         */
        public Drawable getDrawable(final Context context) {
            return context.getResources().getDrawable(Theme.getResourceId(context, attributeId));
        }
    }

    private SearchResultConvertor() {
    }

    /**
     * @param result the search result.
     * @param context the context of the result list.
     * @param provider the provider that found the result, or null.
     * @param adapter the list the item is added to, or null.
     * @return the search item. Its location is a copy, released by {@link #releaseSearchItem}.
     */
    public static SigSearchItem convertSearchResult(final SearchResult result, final Context context,
            final SigBaseSearchProvider provider, final ModelListAdapter adapter) {
        final SigSearchItem item = new SigSearchItem();
        item.putObject("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY", result);
        if (provider != null) {
            item.putObject("com.obsatro.navui.appkit.search.SEARCH_RESULT_PROVIDER", provider);
        }
        if (adapter != null) {
            item.putObject("com.obsatro.navui.appkit.search.SEARCH_RESULT_LIST", adapter);
        }
        final int distance = result.getDistanceFromSearchLocationInMeters();
        if (distance >= 0) {
            item.putObject("com.obsatro.navui.appkit.search.DISTANCE_IN_METERS_KEY", Integer.valueOf(distance));
        }
        if (result instanceof PoiCategorySearchResult) {
            final PoiCategorySearchResult categoryResult = (PoiCategorySearchResult) result;
            item.putObject("com.obsatro.navui.appkit.search.LOCATION_TYPE_KEY", SearchScreen$ResultItemType.POI_CATEGORY);
            item.putString("com.obsatro.navui.appkit.search.CATEGORY_NAME", categoryResult.getName());
            item.putString("com.obsatro.navui.appkit.search.MATCHED_CATEGORY_NAME", categoryResult.getMatchedName());
            if (categoryResult.getPoiCategory() != null) {
                item.putObject("com.obsatro.navui.appkit.search.CATEGORY_TYPE", categoryResult.getPoiCategory().getType());
            }
            return item;
        }
        final Location2 location = result.getLocation();
        if (location != null) {
            item.putObject("com.obsatro.navui.appkit.search.LOCATION_KEY", location.copy());
        }
        if (result instanceof PoiSearchResult) {
            final PoiSearchResult poiResult = (PoiSearchResult) result;
            item.putObject("com.obsatro.navui.appkit.search.LOCATION_TYPE_KEY", SearchScreen$ResultItemType.POI);
            if (poiResult.getPoiFuelDetails() != null && !poiResult.getPoiFuelDetails().isEmpty()) {
                item.putObject("com.obsatro.navui.appkit.search.FUEL_DETAILS_KEY", poiResult.getPoiFuelDetails());
            }
        } else if (result instanceof CitySearchResult) {
            item.putObject("com.obsatro.navui.appkit.search.LOCATION_TYPE_KEY", SearchScreen$ResultItemType.CITY);
        } else {
            item.putObject("com.obsatro.navui.appkit.search.LOCATION_TYPE_KEY", SearchScreen$ResultItemType.ADDRESS);
            if (result instanceof AddressSearchResult) {
                final String houseNumber = ((AddressSearchResult) result).getUserEnteredHouseNumber();
                if (houseNumber != null && houseNumber.length() > 0
                        && !houseNumber.equals(((AddressSearchResult) result).getHouseNumber())) {
                    item.putString("com.obsatro.navui.appkit.search.UNMATCHED_HOUSE_NUMBER_KEY", houseNumber);
                }
            }
        }
        return item;
    }

    /**
     * Releases what a search item made by {@link #convertSearchResult} holds.
     *
     * @param item the item, may be null.
     */
    public static void releaseSearchItem(final SearchItem item) {
        if (item != null) {
            final Object location = item.getValue("com.obsatro.navui.appkit.search.LOCATION_KEY");
            if (location instanceof Location2) {
                ((Location2) location).release();
            }
        }
    }
}
