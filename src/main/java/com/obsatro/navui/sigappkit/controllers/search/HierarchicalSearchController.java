/*
 * Drives one step of a hierarchical address search, in which searchResults holds the trail of
 * results already chosen (such as a city or an address) and each new query is narrowed by it. The
 * trail decides the location modifier and hint set in persistSession, the modifier options
 * offered, the extra search options, and whether an empty query asks for recent cities or recent
 * streets. Picking a result in openResult either pushes another controller or persists the trail
 * plus the new item into an intent and starts a fresh search screen. initFromArguments reads a
 * serialized trail back from a Bundle.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierOptions;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen$HierarchicalSearchType;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.sigappkit.controllers.search.MasterController.ControllerType;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchListItemCallback;
import com.obsatro.navui.sigappkit.search.providers.SearchResultConvertor;
import com.obsatro.navui.systemport.SystemSettingsConstants.SearchMode;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiResultCreatedCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.viewkit.NavSearchView.SelectionMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

public class HierarchicalSearchController extends BaseHierarchicalSearchController {
    /**
     * Builds the controller from restored arguments and declares IN_PRESPECIFIED_AREA as the one
     * supported modifier, which persistSession selects when the trail holds a city or address.
     */
    public HierarchicalSearchController(MasterController masterController,
            AppContext context, SearchListItemCallback listener, Bundle arguments) {
        super(masterController, context, listener);
        restoreState(arguments);

        // Allow applying the modifier to restrict search to the search area
        setSupportedModifiers(EnumSet.of(LocationModifierType.IN_PRESPECIFIED_AREA));
    }

    @Override
    void onCreateTasks() {
        super.onCreateTasks();

        // The input action is refreshed first, then a search starts straight away only when map
        // areas are selected, since hasActiveSearchCriteria checks nothing else.
        updateInputAction();

        if (hasActiveSearchCriteria()) {
            searchWithCurrentString();
        }
    }

    @Override
    final void releaseTasks() {
        super.releaseTasks();
    }

    @Override
    final void onResume() {
        super.onResume();
        // The list layout is reapplied on every resume before updateMapRenderMode aligns the map
        // with it.
        viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
        updateMapRenderMode();
    }

    @Override
    protected final void initFromArguments(Bundle bundle) {
        // Without a Bundle, or without the trail key, the current resultTrail is left as it is.
        if (bundle == null || !bundle.containsKey(getTrailStateKey())) {
            return;
        }
        // The stored value is assumed to be a list of serializable results; the cast is unchecked,
        // so element types are not verified here.
        @SuppressWarnings("unchecked")
        List<SearchResult$SerializableSearchResult> arg = (List<SearchResult$SerializableSearchResult>) bundle.getSerializable(getTrailStateKey());
        resultTrail = arg;

        // The input action is recomputed after the trail changes, as onCreateTasks also does.
        updateInputAction();
    }

    @Override
    protected final boolean shouldSkipAreaUpdate() {
        // With selected map areas the search is rerun right here and true is returned, reporting
        // the area update as skipped; otherwise false leaves the update to the caller.
        if (hasActiveSearchCriteria()) {
            searchWithCurrentString();
            return true;
        }

        return false;
    }

    @Override
    final ControllerType getControllerType() {
        return ControllerType.HIERARCHICAL_SEARCH;
    }

    @Override
    protected final EnumSet<SearchProviderCapability> getSecondaryCapabilities() {
        // The POI category capability is added only while getActiveResult() is null; otherwise no
        // secondary capability is requested.
        return getActiveResult() == null ? EnumSet.of(SearchProviderCapability.SEARCH_POI_CATEGORY) : EnumSet
                .noneOf(SearchProviderCapability.class);
    }

    @Override
    protected final EnumSet<SearchProviderCapability> getPrimaryCapabilities() {
        // Providers must take free-text queries, support hierarchical search and deliver results
        // through an adapter, which onSessionActive relies on to inject a trail POI.
        return EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProviderCapability.HIERARCHICAL_SEARCH, SearchProviderCapability.RESULTS_VIA_ADAPTER);
    }

    @Override
    protected final void cancelPendingSearch() {
        // Order matters: after the base cancel, modifiers are refreshed and the crossing string
        // cleared, then persistSession reapplies the modifier type and hint derived from the trail
        // before focus returns to the search field.
        super.cancelPendingSearch();
        refreshModifiers();
        viewModel.setCrossingString(null);

        persistSession();

        focusSearchString();
    }

    @Override
    protected final void persistSession() {
        if (viewModel != null) {
            // A null or empty trail falls through to the MAP_AREA defaults below.
            if (!ComparisonUtil.collectionIsEmpty(searchResults)) {
                boolean trailHandled = false;
                // Any city or address selects the prespecified-area modifier with the street hint;
                // a trail whose only handled items are POIs returns without touching the modifier;
                // e.g. [City] gives IN_PRESPECIFIED_AREA, [Poi] leaves it unchanged, [] gives
                // MAP_AREA.
                for (SearchResult result : searchResults) {
                    if (!(result instanceof CitySearchResult) && !(result instanceof AddressSearchResult)) {
                        if (result instanceof PoiSearchResult) {
                            trailHandled = true;
                        }
                        continue;
                    }
                    // a city or address in the trail restricts the search to that area
                    viewModel.setLocationModifierType(LocationModifierType.IN_PRESPECIFIED_AREA);
                    viewModel.setLocationModifierHint(LocationModifierType.IN_PRESPECIFIED_AREA,
                            context.getString(R.string.navui_hierarchical_search_street_hint));
                    viewModel.setInputFieldType(NavInputField$InputFieldType.DEFAULT);
                    trailHandled = true;
                }
                if (trailHandled) {
                    return;
                }
            }
            viewModel.setLocationModifierType(LocationModifierType.MAP_AREA);
            // The address hint is stored under the IN_PRESPECIFIED_AREA key while MAP_AREA is the
            // active type.
            viewModel.setLocationModifierHint(LocationModifierType.IN_PRESPECIFIED_AREA,
                    context.getString(R.string.navui_hierarchical_search_address_hint));
        }
    }

    @Override
    protected final EnumSet<LocationModifierOptions> getLocationModifierOptions() {
        EnumSet<LocationModifierOptions> result = EnumSet
                .noneOf(LocationModifierOptions.class);
        // A null or city-free trail keeps SHOW_MAP_AREA and the first city found removes it; e.g.
        // [Address] gives {SHOW_MAP_AREA}, [City, Address] gives an empty set.
        boolean addMapArea = true;
        if (searchResults != null) {
            for (SearchResult hierarchicalResult : searchResults) {
                if (hierarchicalResult instanceof CitySearchResult) {
                    // Don't show map area if a city is part of the trail.
                    addMapArea = false;
                    break;
                }
            }
        }
        if (addMapArea) {
            result.add(LocationModifierOptions.SHOW_MAP_AREA);
        }
        return result;
    }

    @Override
    protected final void showLocationModifiers() {
        // Force the viewModel to show the Map Area.
        viewModel.setSelectionMode(SelectionMode.MAP_AREA, false);
    }

    @Override
    protected final EnumSet<LocationSearchTask$SearchOptions> buildSearchOptions() {
        EnumSet<LocationSearchTask$SearchOptions> options = EnumSet.noneOf(LocationSearchTask$SearchOptions.class);
        // Post codes are only considered in prespecified-area mode, the mode persistSession
        // selects for a trail with a city or address; the loop stops at the first address whose
        // post code is non-null.
        LocationModifierType type = viewModel.getLocationModifierType();
        if (type == LocationModifierType.IN_PRESPECIFIED_AREA) {
            for (SearchResult result : searchResults) {
                // Also look for post codes if an address in the trail has one.
                if (result instanceof AddressSearchResult
                        && (result.getLocation().getAddress().getPostCode() != null)) {
                    options.add(LocationSearchTask$SearchOptions.SEARCH_POST_CODES);
                    break;
                }
            }
        }
        // When post codes apply, SEARCH_POST_CODES is added to the base options.
        options.addAll(super.buildSearchOptions());
        return options;
    }

    /**
     * Returns true when the trail is null, empty, or holds no city and no POI, and false as soon
     * as either appears; e.g. [Address] gives true, [City, Address] gives false. configureQuery
     * uses it to choose between recent cities and recent streets.
     */
    private boolean updateResultColumns() {
        if (!ComparisonUtil.collectionIsEmpty(searchResults)) {
            for (SearchResult result : searchResults) {
                if (result instanceof CitySearchResult || result instanceof PoiSearchResult) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected final void onSessionActive() {
        // Runs only with empty search text and a non-empty trail that contains a city or POI; each
        // POI in the trail is converted and added to the first provider whose adapter exists but
        // is still empty.
        if (TextUtils.isEmpty(getSearchText())
                && !updateResultColumns() && !ComparisonUtil.collectionIsEmpty(searchResults)) {
            // add poi as first item for poi search (e.g. category from anywhere poi search)
            for (SearchResult result : searchResults) {
                if (!(result instanceof PoiSearchResult)) {
                    continue;
                }
                // Providers are fetched per POI; with none, that POI is skipped.
                Collection<SearchProvider> providers = getProvidersForSearch();
                if (ComparisonUtil.collectionIsEmpty(providers)) {
                    continue;
                }
                for (SearchProvider provider : providers) {
                    ModelListAdapter adapter = getSearchSession().getAdapterForProvider(provider);
                    // An adapter that already holds items is left alone, and the break limits each
                    // POI to a single provider.
                    if (adapter != null && adapter.size() == 0) {
                        List<SearchItem> resultList = new ArrayList<SearchItem>();
                        resultList.add(SearchResultConvertor.convertSearchResult(result, context, null, null));
                        provider.addExternalSearchResults(adapter, resultList);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected final void configureQuery(SigSearchQuery query) {
        // Base settings are applied first; the whole trail is then attached under the
        // hierarchical-trail key so providers can read the chosen steps along with the query.
        super.configureQuery(query);
        // Add search trail for appropriate providers
        query.putObject("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL",
                searchResults);
        // For an empty query, a trail with no city or POI (e.g. empty or [Address]) asks for
        // SEARCH_RECENT_CITIES, while a trail such as [City] asks for SEARCH_RECENT_STREETS.
        if (TextUtils.isEmpty(query.getSearchString())) {
            // If we haven't entered any text yet, search for either "recent cities"
            // or "recent streets", dependent on the result trail.
            if (updateResultColumns()) {
                query.getOptions().add(LocationSearchTask$SearchOptions.SEARCH_RECENT_CITIES);
            } else {
                query.getOptions().add(LocationSearchTask$SearchOptions.SEARCH_RECENT_STREETS);
            }
        }
    }

    @Override
    protected final boolean hasActiveSearchCriteria() {
        // Only selected map areas count as criteria; the search text is not checked here.
        return !ComparisonUtil.collectionIsEmpty(selectedMapAreas);
    }

    /**
     * Builds the next screen's trail as the persisted current trail followed by the new items, in
     * order, and starts a whole-map search screen in address hierarchical mode with screen-mode
     * changing disabled.
     */
    private void startScreenWithResults(List<SearchResult> additionalSearchResults) {
        // The one extra slot fits the single-item call from openResult; PoiAdder passes two items,
        // so for a trail of 2 the list is sized 3 and grows to 4.
        int size = searchResults == null ? 1 : searchResults.size() + 1;
        List<Serializable> searchResultIntent = new ArrayList<Serializable>(size);
        // emptyIfNull lets a null trail contribute nothing, so only the new items are sent.
        for (SearchResult rr : ComparisonUtil.emptyIfNull(searchResults)) {
            searchResultIntent.add(rr.persist());
        }
        for (SearchResult result : additionalSearchResults) {
            searchResultIntent.add(result.persist());
        }

        // The cast to Serializable holds because the list is an ArrayList.
        Intent intent = createSearchIntent((Serializable) searchResultIntent);
        intent.putExtra("navui-search-screen-search-location",
                SearchMode.WHOLE_MAP.name());
        intent.putExtra("navui-search-screen-disable-screen-mode-changing", "true");
        intent.putExtra("navui-search-screen-hierarchical-mode",
                SearchScreen$HierarchicalSearchType.ADDRESS.toString());

        getAppContext().getSystemPort().startScreen(intent);
    }

    @Override
    protected final void openResult(SearchResult result) {
        switch (result.getResultType()) {
            // A partial address opens full-address entry for it and is stored as a recent search.
            case NAVIGATION_PARTIAL_ADDRESS:
                // partial address - present the address controller
                masterController.pushNewController(ControllerType.HIERARCHICAL_SEARCH_FULL_ADDRESS_ENTRY, result, null);

                // store in search history
                getSearchTask().storeRecentSearchResult(result);
                break;

            case NAVIGATION_SEARCH_AREA:
                // A city does not start the next screen directly: a city-centre POI is requested
                // and PoiAdder starts the screen with [city, poi] once it is created; any other
                // area type is appended alone at once.
                if (result instanceof CitySearchResult) {
                    // search city - create a city center poi for this city
                    String searchCenterString = context.getString(R.string.navui_hierarchical_search_address_city_center);
                    // The localised format string receives the city name as its only argument.
                    String localisedName = String.format(searchCenterString, result.getLocation().getAddress().getCityName());
                    getSearchTask().createPoiSearchResult(
                            result.getLocation(),
                            result.getDistanceFromSearchLocationInMeters(),
                            localisedName,
                            PoiCategory.CategoryType.CITY_CENTER,
                            new PoiAdder(this, result));
                    // store in search history
                    getSearchTask().storeRecentSearchResult(result);
                } else {
                    // show full search with this as the next item of the trail
                    List<SearchResult> list = new ArrayList<SearchResult>(1);
                    list.add(result);
                    startScreenWithResults(list);
                }
                break;

            case NAVIGATION_DESTINATION:
            // Both destination kinds show the result on the map; any result type besides the four
            // handled here throws IllegalStateException.
            case SUGGESTED_NAVIGATION_DESTINATION:
                // complete result, show this location on the map
                masterController.pushNewController(ControllerType.MAP_VIEW, result, null);
                break;

            default:
                throw new IllegalStateException("Unknown result type " + result.getResultType().name());
        }
    }

    /**
     * Adds the created city center POI after the city to the trail and starts the next search screen.
     */
    private static final class PoiAdder implements LocationSearchTask$PoiResultCreatedCallback {
        /**
         * Starts with the city and has room for the POI added later; e.g. a trail [A] yields [A,
         * city, poi] in the next screen's intent.
         */
        private final List<SearchResult> results;
        /**
         * Holds the controller so the callback can start its next screen once the POI arrives.
         */
        final HierarchicalSearchController controller;

        PoiAdder(HierarchicalSearchController controller, SearchResult result) {
            this.controller = controller;
            results = new ArrayList<SearchResult>(2);
            results.add(result);
        }

        @Override
        public final void onPoiCreated(PoiSearchResult poi) {
            // A second callback would append to the same list and start the screen again with both
            // POIs.
            results.add(poi);
            controller.startScreenWithResults(results);
        }
    }
}
