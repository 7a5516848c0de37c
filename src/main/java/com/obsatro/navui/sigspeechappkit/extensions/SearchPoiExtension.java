/*
 * Runs a speech-triggered POI search and returns the hits as a DataObject list. execute validates
 * the category, the vicinity and, for brand searches, the name and category codes.
 * buildSearchQueries then picks search options and a radius and creates one query per category,
 * resolving brand category codes one at a time through posted runnables. A SearchPoiRunnable is
 * posted to run the queries, and the calling thread blocks on searchCondition until a listener
 * callback opens it or 15 seconds pass. The runnable's results are then formatted into entries
 * holding name, address, telephone, distance and location.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.content.Context;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.search.SigSearchQuery$SigSearchQueryBuilder;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SessionResourcesManager;
import com.obsatro.navui.sigspeechappkit.extensions.poi.PoiCategoryRunnable;
import com.obsatro.navui.sigspeechappkit.extensions.poi.SearchPoiListener;
import com.obsatro.navui.sigspeechappkit.extensions.poi.SearchPoiRunnable;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.ArgumentsUtil;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.util.Theme;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SearchPoiExtension implements SearchPoiListener, Extension {

    /**
     * Each vicinity maps to one fixed option set; every set contains SEARCH_POIS, and the near-me
     * set adds no other option.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> currentLocationSearchOptions =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS);
    private static final EnumSet<LocationSearchTask$SearchOptions> destinationSearchOptions =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION, LocationSearchTask$SearchOptions.SEARCH_POIS);
    private static final EnumSet<LocationSearchTask$SearchOptions> alongRouteSearchOptions =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE);
    private static final EnumSet<LocationSearchTask$SearchOptions> wholeMapSearchOptions =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_WHOLE_MAP);

    private final AppContext appContext;
    private final Context context;
    private final SessionResourcesManager sessionResources;
    /**
     * Per-call state written by execute and read by the listener callbacks and
     * resultsToDataObject; each execute replaces all three.
     */
    private SearchPoiRunnable searchRunnable;
    private List<PoiSearchResult> searchResults;
    private ConditionVariable searchCondition;

    public SearchPoiExtension(final AppContext appContext, final SessionResourcesManager sessionResources) {
        this.appContext = appContext;
        // The application context is used for theme lookups and address formatting;
        // buildSearchQueries keeps the radius at 1000 when it is null.
        this.context = this.appContext.getSystemPort().getApplicationContext();
        this.sessionResources = sessionResources;
    }

    @Override
    public DataObject execute(final Parameters parameters) {
        // Stays false when parameters are null, when a required argument is missing or unknown, or
        // when no query can be built; only a search that was run sets it true.
        final DataObject result = new DataObject(false);
        if (parameters != null) {
            /* Required parameters. */
            final SearchPoiExtension$SearchParameters searchParameters = new SearchPoiExtension$SearchParameters();

            /* Get the category name, and translate it to argument. */
            boolean parametersValid = true;
            // Validation runs as a chain in which each step runs only while parametersValid is
            // still true, so the first failure skips every later read. Example: category "carPark"
            // with vicinity "alongRoute" passes, while "brandName" also needs a non-empty name and
            // a categoryCodes entry.
            if (!parameters.containsNotNull("category")) {
                parametersValid = false;
            } else {
                searchParameters.category = parameters.get("category").getValue(String.class);
                if (TextUtils.isEmpty(searchParameters.category)) {
                    parametersValid = false;
                } else {
                    // The category string must match one of the PoiCategoryArgument values; a null
                    // lookup result fails validation.
                    searchParameters.categoryArgument = ArgumentsUtil.getArgumentForValue(searchParameters.category,
                            SearchPoiExtension$PoiCategoryArgument.class);
                    if (searchParameters.categoryArgument == null) {
                        parametersValid = false;
                    }
                }
            }

            /* Check if search vicinity is present. */
            if (parametersValid) {
                if (!parameters.containsNotNull("vicinity")) {
                    parametersValid = false;
                } else {
                    searchParameters.vicinity = parameters.get("vicinity").getValue(String.class);
                    if (TextUtils.isEmpty(searchParameters.vicinity)) {
                        parametersValid = false;
                    } else {
                        searchParameters.vicinityArgument = ArgumentsUtil.getArgumentForValue(searchParameters.vicinity,
                                SearchPoiExtension$PoiSearchVicinityArgument.class);
                        if (searchParameters.vicinityArgument == null) {
                            parametersValid = false;
                        }
                    }
                }
            }

            if (parametersValid) {
                // Only brand searches need the name and the category codes; car park and petrol
                // station searches use an empty search string.
                if (searchParameters.categoryArgument == SearchPoiExtension$PoiCategoryArgument.BRAND_NAME) {
                    /* Brand name, get brand name and category codes. */

                    if (!parameters.containsNotNull("name")) {
                        parametersValid = false;
                    } else {
                        searchParameters.name = parameters.get("name").getValue(String.class);
                        if (TextUtils.isEmpty(searchParameters.name)) {
                            parametersValid = false;
                        }
                    }

                    if (parametersValid) {
                        if (!parameters.containsNotNull("categoryCodes")) {
                            parametersValid = false;
                        } else {
                            // The value is taken as a list of Long codes; buildSearchQueries
                            // resolves each code to a POI category.
                            searchParameters.categoryCodes = (ArrayList<Long>) parameters.get("categoryCodes").getValue();
                        }
                    }
                } else {
                    /* No name needed for POI category. */
                    searchParameters.name = "";
                }
            }

            if (parametersValid) {
                // A fresh list and condition for this call; the condition must exist before the
                // runnable is posted so that onSearchFinished or onSearchError can open it.
                searchResults = new ArrayList<PoiSearchResult>();
                searchCondition = new ConditionVariable();

                final List<LocationSearchTask$SearchQuery> searchQueries = buildSearchQueries(searchParameters);
                // An empty query list, as when every brand category lookup times out or returns
                // null, skips the search and leaves the result false.
                if (!searchQueries.isEmpty()) {
                    // Only the nearMe vicinity asks SearchPoiRunnable to cut the POI name from the
                    // front of the address.
                    final boolean cutThePoiNameFromTheFrontOfTheAddress = searchParameters.vicinity
                            .equals(SearchPoiExtension$PoiSearchVicinityArgument.SEARCH_NEAR_CURRENT_LOCATION.getValue());
                    searchRunnable = new SearchPoiRunnable(searchQueries, appContext, cutThePoiNameFromTheFrontOfTheAddress, this,
                            sessionResources);

                    appContext.getTaskKit().getSystemAdaptation().postRunnable(searchRunnable);

                    // Waits at most 15 seconds; after a timeout execute goes on, reads whatever
                    // the runnable holds and still sets the result true.
                    searchCondition.block(15000);
                    searchResults = searchRunnable.getSearchResult();

                    if (Log.verboseEnabled) {
                        new StringBuilder("Poi search executor returns: ").append(searchResults.size());
                    }

                    // The runnable is released only after its result list has been read.
                    searchRunnable.release();

                    result.setValue(true);
                    result.setProperty("result", resultsToDataObject());
                }
            }
        }
        return result;
    }

    /**
     * Precondition: both argument enums are non-null, which execute ensures before calling.
     * Example: PETROL_STATION with alongRoute uses the along-route options and the radius from
     * theme attribute mV, with 1000 passed to Theme.getInteger as the default.
     */
    private List<LocationSearchTask$SearchQuery> buildSearchQueries(final SearchPoiExtension$SearchParameters searchParameters) {
        final ArrayList<LocationSearchTask$SearchQuery> searchQueries = new ArrayList<>();

        /* Search radius and search options depend on search location. */
        int searchRadius = 1000;
        // All four vicinity constants are handled, so searchOptions is set for each of them; the
        // null check below only covers the default branch.
        EnumSet<LocationSearchTask$SearchOptions> searchOptions = null;
        switch (searchParameters.vicinityArgument) {
            case SEARCH_NEAR_CURRENT_LOCATION:
                searchOptions = currentLocationSearchOptions;
                break;
            case SEARCH_NEAR_DESTINATION:
                searchOptions = destinationSearchOptions;
                break;
            case SEARCH_ALONG_ROUTE:
                searchOptions = alongRouteSearchOptions;
                break;
            case SEARCH_WHOLE_MAP:
                searchOptions = wholeMapSearchOptions;
                break;
            default:
                break;
        }

        if (searchOptions != null) {
            /* Other parameters are only needed if we know where to search. */
            if (context != null) {
                /* 1000 is no theme attribute, so the default radius is used for it. */
                int themeIds = 1000;
                // Car parks near the destination use ks and other car parks kt, petrol stations
                // along the route use mV and others kt, and brand searches use kv only for the
                // whole map.
                switch (searchParameters.categoryArgument) {
                    case CAR_PARK:
                        themeIds = R.attr.kt;
                        if (searchParameters.vicinityArgument.equals(SearchPoiExtension$PoiSearchVicinityArgument.SEARCH_NEAR_DESTINATION)) {
                            themeIds = R.attr.ks;
                        }
                        break;
                    case PETROL_STATION:
                        themeIds = R.attr.kt;
                        if (searchParameters.vicinityArgument.equals(SearchPoiExtension$PoiSearchVicinityArgument.SEARCH_ALONG_ROUTE)) {
                            themeIds = R.attr.mV;
                        }
                        break;
                    case BRAND_NAME:
                        if (searchParameters.vicinityArgument.equals(SearchPoiExtension$PoiSearchVicinityArgument.SEARCH_WHOLE_MAP)) {
                            themeIds = R.attr.kv;
                        }
                        break;
                    default:
                        break;
                }
                // The radius comes from the chosen theme attribute with 1000 as default; without a
                // context it stays 1000.
                searchRadius = Theme.getInteger(context, themeIds, 1000);
            }

            switch (searchParameters.categoryArgument) {
                case CAR_PARK:
                    searchQueries
                            .add(createSearchQuery("", searchOptions, PoiCategory.CategoryType.GENERAL_PARKING, "", searchRadius));
                    break;
                case PETROL_STATION:
                    searchQueries
                            .add(createSearchQuery("", searchOptions, PoiCategory.CategoryType.PETROL_STATION, "", searchRadius));
                    break;
                case BRAND_NAME:
                    // Codes are resolved one after another with up to 3 seconds each, so three
                    // codes can add up to 9 seconds before the 15 second search wait starts; a
                    // code that times out or resolves to null adds no query.
                    for (long categoryCode : searchParameters.categoryCodes) {
                        final ConditionVariable poiCategoryCondition = new ConditionVariable();
                        final PoiCategoryRunnable poiCategoryRunnable = new PoiCategoryRunnable(appContext, categoryCode,
                                poiCategoryCondition);
                        appContext.getTaskKit().getSystemAdaptation().postRunnable(poiCategoryRunnable);
                        PoiCategory poiCategory = null;
                        // block returns false on timeout, in which case the runnable's result is
                        // not read.
                        if (poiCategoryCondition.block(3000)) {
                            poiCategory = poiCategoryRunnable.getResult();
                        }
                        if (poiCategory != null) {
                            if (Log.debugEnabled) {
                                new StringBuilder("PoiCategory type: ").append(poiCategory.getType());
                            }

                            // Brand queries search for the spoken name within the resolved
                            // category type, all with the same options and radius.
                            searchQueries.add(
                                    createSearchQuery(searchParameters.name, searchOptions, poiCategory.getType(), "", searchRadius));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return searchQueries;
    }

    /**
     * Builds an indexed list with one entry per result, in the order the runnable returned them;
     * with no runnable or no results it returns an empty DataObject.
     */
    private DataObject resultsToDataObject() {
        final DataObject resultList = new DataObject();
        if (searchResults != null && searchRunnable != null) {
            final int resultCount = searchResults.size();
            for (int i = 0; i < resultCount; ++i) {
                final PoiSearchResult searchResult = searchResults.get(i);

                // Name and address come from the formatted POI location, using the country id
                // reported by the search runnable.
                final AddressFormattingUtil.FormattedAddress address = AddressFormattingUtil.formatResultPoi(context,
                        searchResult.getPoiLocation(), searchRunnable.getCountryId());
                final DataObject location = new DataObject();
                location.setPropertyValue("name", address.primaryText);
                location.setPropertyValue("localizedAddress", address.secondaryText);
                location.setPropertyValue("telephoneNumber", searchResult.getTelephoneNumber());
                location.setPropertyValue("distance", searchResult.getDistanceFromSearchLocationInMeters());
                location.setPropertyValue("location", searchResult.getPoiLocation());
                resultList.putElementAt(i, location);
            }
        }
        return resultList;
    }

    @Override
    public void onSearchFinished() {
        // Both callbacks only open the condition, so execute does not tell success from error and
        // reads the runnable's result either way; the null check covers callbacks that arrive
        // before the first execute.
        if (searchCondition != null) {
            /* Search is finished. Open the condition. */
            searchCondition.open();
        }
    }

    @Override
    public void onSearchError() {
        // Opening on error ends the 15 second wait early instead of letting it time out.
        if (searchCondition != null) {
            /* Error occurred during the search. Open the condition. */
            searchCondition.open();
        }
    }

    /**
     * Every query is capped at 60 results; callers pass an empty category name and rely on the
     * category type, plus an empty search string for plain category searches.
     */
    private static LocationSearchTask$SearchQuery createSearchQuery(final String searchString,
            final EnumSet<LocationSearchTask$SearchOptions> searchOptions, final PoiCategory.CategoryType poiCategory,
            final String poiCategoryName, final int searchRadius) {
        final SigSearchQuery$SigSearchQueryBuilder builder = new SigSearchQuery$SigSearchQueryBuilder();
        builder.setSearchString(searchString);
        builder.setSearchOptions(searchOptions);
        builder.setPoiCategory(poiCategory);
        builder.setPoiCategoryName(poiCategoryName);
        builder.setSearchRadius(searchRadius);
        builder.setMaxResultCount(60);
        return builder.build();
    }
}
