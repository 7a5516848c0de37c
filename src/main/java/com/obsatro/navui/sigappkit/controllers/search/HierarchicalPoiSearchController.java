/*
 * Runs the hierarchical search screen for points of interest. Chosen results either open a map
 * view or launch a nested search screen that carries the trail of results so far. Queries are
 * built with either a POI-oriented or an address-only capability set, depending on the received
 * city/postcode data and search mode name. Launch extras arrive through restoreState, which the
 * constructor calls. Saved state returns through initFromArguments under keys built by
 * buildStateKey, mirroring onSaveInstanceState. onCreateView picks the location modifier,
 * onCreateTasks registers for route changes and restores the session, onResume and onPause keep
 * the screen mode, and releaseTasks unregisters again.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.sigappkit.SigLocationModifiers;
import com.obsatro.navui.sigappkit.controllers.search.MasterController.ControllerType;
import com.obsatro.navui.sigappkit.controllers.search.OnlineSearchButtonController.OnlineSearchInfoProvider;
import com.obsatro.navui.sigappkit.controllers.search.SearchController.SearchListItemCallback;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavSearchView.SelectionMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.appkit.SearchScreen$HierarchicalSearchType;

/** Controller responsible for hierarchical search screen when searching for a poi. */
@com.obsatro.navui.util.SuppressWarnings("URF_UNREAD_FIELD")
public class HierarchicalPoiSearchController extends BaseHierarchicalSearchController implements ActiveRouteListener
{
    /**
     * City name or post code received from a parent screen or saved state; when non-empty it makes
     * getPrimaryCapabilities choose the POI capability set even in IN_CITY mode.
     */
    private String hierarchicalExtraData;
    /**
     * Set to true whenever the filter-mode key is present, whatever its value; it only affects
     * which branch onResume takes when no saved or initial screen mode exists.
     */
    private boolean poiFilterMode;
    /**
     * Must be null, empty or the exact name of a SearchScreen$SearchMode constant, because
     * applySearchMode and getPrimaryCapabilities pass it to valueOf, which throws for any other
     * string.
     */
    private String searchModeName;

    /**
     * One shared listener that ignores clicks, installed on the online-search button in
     * onCreateView just before the online button controller is attached.
     */
    private static final NavOnClickListener NO_OP_CLICK_LISTENER = new NavOnClickListener()
    {
        @Override
        public final void onClick(final View view)
        {
        }
    };
    /**
     * Built once in the constructor after restoreState, and attached, reattached and detached
     * alongside this controller's view and lifecycle calls.
     */
    private final OnlineSearchButtonController onlineSearchButtonController;

    /**
     * One-shot screen mode from setInitialScreenMode or saved state; onResume applies it only when
     * lastScreenMode is null, then clears it.
     */
    private SearchScreen$ScreenMode initialScreenMode;
    /**
     * Screen mode captured in onPause; while non-null it wins over every other choice in onResume,
     * and it is saved by ordinal.
     */
    private SearchScreen$ScreenMode lastScreenMode;

    public HierarchicalPoiSearchController(final MasterController masterController, final AppContext appContext,
        final SearchListItemCallback listItemCallback, final Bundle arguments)
    {
        super(masterController, appContext, listItemCallback);

        restoreState(arguments);

        // The provider queries this controller on every call, so the online button always sees the
        // current active result, map point and filter flag rather than values from construction
        // time.
        onlineSearchButtonController = new OnlineSearchButtonController(appContext, listItemCallback,
                new OnlineSearchInfoProvider()
                {
                    @Override
                    public SearchResult getCurrentSearchResultCenter()
                    {
                        return HierarchicalPoiSearchController.this.getActiveResult();
                    }

                    @Override
                    public Wgs84Coordinate getPointOnMapPosition()
                    {
                        return HierarchicalPoiSearchController.this.getPointOnMap();
                    }

                    @Override
                    public boolean isPoiFilterMode()
                    {
                        return HierarchicalPoiSearchController.this.isFilterMode();
                    }
                });
    }

    @Override
    protected final void openResult(final SearchResult result)
    {
        // Concrete destinations open the map view, POI categories always start a nested screen,
        // and partial addresses or search areas start one only for city or address results; every
        // other case does nothing.
        switch (result.getResultType())
        {
            case NAVIGATION_DESTINATION:
            case SUGGESTED_NAVIGATION_DESTINATION:
            {
                // The map view receives the current POI category and search string so the search
                // context survives going there.
                final Bundle arguments = new Bundle();
                putPoiCategory(arguments);
                putSearchString(arguments);

                masterController.pushNewController(ControllerType.MAP_VIEW, result, arguments, null);
                break;
            }
            case POI_CATEGORY:
                startHierarchicalScreen(result);
                break;
            case NAVIGATION_PARTIAL_ADDRESS:
            case NAVIGATION_SEARCH_AREA:
                if (result instanceof CitySearchResult || result instanceof AddressSearchResult)
                {
                    startHierarchicalScreen(result);
                }
                break;
            default:
                if (Log.debugEnabled)
                {
                    new StringBuilder().append("Unknown result type ").append(result.getResultType().name()).toString();
                }

                break;
        }

    }

    @Override
    protected final void cancelPendingSearch()
    {
        super.cancelPendingSearch();

        persistSession();
        focusSearchString();
    }

    @Override
    protected final void onSessionActive()
    {
    }

    /**
     * Persists every current trail result and appends the chosen one, so the child screen gets the
     * whole chain in order; for example a trail [city] plus a category becomes [city, category].
     */
    private void startHierarchicalScreen(final SearchResult result)
    {
        // Capacity is one slot more than the trail: null results give 1, two results give 3.
        final int sizeOfNewList = null == searchResults ? 1 : searchResults.size() + 1;

        final List<Serializable> results = new ArrayList<Serializable>(sizeOfNewList);
        for (final SearchResult searchResult : ComparisonUtil.emptyIfNull(searchResults))
        {
            results.add(searchResult.persist());
        }
        if (result != null)
        {
            results.add(result.persist());
        }

        final Intent newIntent = createSearchIntent((Serializable) results);
        // The extra carries the current LocationModifierType name; restoreState in this class
        // reads the same key into searchModeName, which later goes through
        // SearchScreen$SearchMode.valueOf.
        final String mode = viewModel.getLocationModifierType().name();
        newIntent.putExtra("navui-search-screen-search-location", mode);
        newIntent.putExtra("navui-search-screen-hierarchical-mode",
            SearchScreen$HierarchicalSearchType.POI.toString());

        // Coordinates are sent as decimal strings of the integer values held by pointOnMap and are
        // omitted when no map point is set.
        if (pointOnMap != null)
        {
            String latitude = Integer.toString(pointOnMap.getLatitude());
            String longitude = Integer.toString(pointOnMap.getLongitude());

            newIntent.putExtra("navui-search-screen-search-center-latitude", latitude);
            newIntent.putExtra("navui-search-screen-search-center-longitude", longitude);
        }


        // A city sends its city name and an address its post code as extra data; anything else,
        // including a category or null, sends the filter-mode flag instead, whose value
        // restoreState never reads.
        if (result instanceof CitySearchResult)
        {
            newIntent.putExtra("navui-search-screen-hierarchical-search-extra-data", result.getLocation().getAddress()
                    .getCityName());
        }
        else if (result instanceof AddressSearchResult)
        {
            newIntent.putExtra("navui-search-screen-hierarchical-search-extra-data", result.getLocation().getAddress()
                    .getPostCode());
        }
        else
        {
            newIntent.putExtra("navui-search-screen-poi-filter-mode", "true");
        }

        getAppContext().getSystemPort().startScreen(newIntent);
    }

    /**
     * Walks the trail in order: each city or address sets the in-area POI modifier and selects
     * that result, and each category sets the category, applies the search mode and searches, so
     * [city, category] ends with a category search inside the city. With an empty trail it applies
     * the saved mode if one exists, otherwise the address modifier.
     */
    @Override
    protected final void persistSession()
    {
        if (!ComparisonUtil.collectionIsEmpty(searchResults))
        {
            for (final SearchResult sessionSearchResult : searchResults)
            {
                if (sessionSearchResult instanceof CitySearchResult
                    || sessionSearchResult instanceof AddressSearchResult)
                {
                    applyPoiModifier(LocationModifierType.IN_PRESPECIFIED_AREA);
                    setSearchResult(sessionSearchResult);
                }
                else if (sessionSearchResult instanceof PoiCategorySearchResult)
                {
                    final PoiCategorySearchResult poiSessionSearchResult =
                        (PoiCategorySearchResult) sessionSearchResult;
                    setPoiCategory(poiSessionSearchResult.getPoiCategory());

                    // applySearchMode parses searchModeName with valueOf, so it needs a valid mode
                    // name here.
                    applySearchMode();
                    searchWithCurrentString();
                }
            }
        }
        else
        {
            if (searchModeName != null)
            {
                applySearchMode();
            }
            else
            {
                applyAddressModifier();
            }
        }

    }

    /**
     * Type and hint are set for the same modifier, with the point-of-interest hint text.
     */
    private void applyPoiModifier(final LocationModifierType modifierType)
    {
        viewModel.setLocationModifierType(modifierType);
        viewModel.setLocationModifierHint(modifierType,
            context.getString(R.string.navui_hierarchical_search_point_of_interest_hint));
    }

    private void applyAddressModifier()
    {
        // The active type becomes MAP_AREA, while the address hint is registered for
        // IN_PRESPECIFIED_AREA rather than for MAP_AREA.
        viewModel.setLocationModifierType(LocationModifierType.MAP_AREA);
        viewModel.setLocationModifierHint(LocationModifierType.IN_PRESPECIFIED_AREA,
            context.getString(R.string.navui_hierarchical_search_address_hint));
    }

    private void applySearchMode()
    {
        // IN_CITY uses the address modifier; near-me and along-route map through
        // SigLocationModifiers; the three fixed anchors set their modifier, notify the master
        // controller and search only when criteria are already active. Other modes change nothing.
        switch (SearchScreen$SearchMode.valueOf(searchModeName))
        {
            case IN_CITY:
                applyAddressModifier();
                break;
            case NEAR_ME_FIXED:
            case ALONG_ROUTE_FIXED:
                applyPoiModifier(SigLocationModifiers.searchScreenSearchModeToModifierType(SearchScreen$SearchMode
                        .valueOf(searchModeName)));
                break;
            case NEAR_DESTINATION_FIXED:
                applyPoiModifier(LocationModifierType.NEAR_DESTINATION_FIXED);
                masterController.onSearchNearDestination();
                if (hasActiveSearchCriteria())
                {
                    searchWithCurrentString();
                }
                break;
            case NEAR_DEPARTURE_POINT_FIXED:
                applyPoiModifier(LocationModifierType.NEAR_DEPARTURE_POINT_FIXED);
                masterController.onSearchNearDeparturePoint();
                if (hasActiveSearchCriteria())
                {
                    searchWithCurrentString();
                }
                break;
            case NEAR_POINT_ON_MAP_FIXED:
                applyPoiModifier(LocationModifierType.NEAR_POINT_ON_MAP_FIXED);
                masterController.onSearchNearPointOnMap(pointOnMap);
                if (hasActiveSearchCriteria())
                {
                    searchWithCurrentString();
                }
                break;
            default:
                if (Log.debugEnabled)
                {
                    new StringBuilder().append("Unsupported search mode: ").append(SearchScreen$SearchMode.valueOf(searchModeName).name());
                }
                break;
        }
    }

    @Override
    protected final void restoreState(Bundle arguments)
    {
        // Keys are copied only when present, so absent keys keep earlier values, and filter mode
        // can only be switched on here, never off.
        super.restoreState(arguments);
        if (arguments != null)
        {
            if (arguments.containsKey("navui-search-screen-hierarchical-search-extra-data"))
            {
                hierarchicalExtraData = arguments.getString("navui-search-screen-hierarchical-search-extra-data");
            }
            if (arguments.containsKey("navui-search-screen-search-location"))
            {
                searchModeName = arguments.getString("navui-search-screen-search-location");
            }
            if (arguments.containsKey("navui-search-screen-poi-filter-mode"))
            {
                poiFilterMode = true;
            }
        }
    }

    /**
     * Registration, input action and session restore must run before the final check, because
     * restoreSession can change the modifier and category it tests.
     */
    @Override
    void onCreateTasks()
    {
        super.onCreateTasks();

        getRouteGuidanceTask().addActiveRouteListener(this);

        updateInputAction();

        restoreSession();

        // An automatic search runs only outside MAP_AREA with no category set; for example
        // NEAR_ME_FIXED without a category searches at once, while MAP_AREA waits for input.
        if ((viewModel.getLocationModifierType() != LocationModifierType.MAP_AREA && getPoiCategory() == null))
        {
            searchWithCurrentString();
        }
    }

    @Override
    final void releaseTasks()
    {
        // The route task is checked for null before unregistering, and restoreSearchResult runs
        // only after the base release.
        if (getRouteGuidanceTask() != null)
        {
            getRouteGuidanceTask().removeActiveRouteListener(this);
        }
        super.releaseTasks();
        restoreSearchResult();
    }

    @Override
    final void onResume()
    {
        super.onResume();

        // Priority is the mode saved at pause, then the one-shot initial mode, then a plain list;
        // only the last case, without filter mode, also updates the map render mode.
        if (lastScreenMode != null)
        {
            viewModel.setScreenMode(lastScreenMode);
        }
        else if (poiFilterMode || initialScreenMode != null)
        {
            if (initialScreenMode != null)
            {
                viewModel.setScreenMode(initialScreenMode);
                initialScreenMode = null;
            }
            else
            {
                viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
            }
        }
        else
        {
            viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
            updateMapRenderMode();
        }

        onlineSearchButtonController.attachView();
    }

    @Override
    void onPause()
    {
        super.onPause();

        // The mode captured here is what onResume restores next time, ahead of any initial mode.
        lastScreenMode = viewModel.getScreenMode();
        onlineSearchButtonController.unregisterListeners();
    }

    @Override
    void onCreateView(Context context, SearchViewModelController viewController)
    {
        super.onCreateView(context, viewController);

        if (null != viewModel)
        {
            // An explicit locationModifier wins; otherwise the modifier comes from
            // resolveSearchMode, and the search for it is dispatched right away.
            LocationModifierType modifier = locationModifier;

            if (null == modifier)
            {
                modifier = resolveSearchMode();
            }

            viewModel.setLocationModifierType(modifier);
            dispatchLocationModifierSearch();

        }
        viewController.resetPoiColumn();
        // The no-op listener occupies the button slot before the online button controller is
        // attached to the view.
        viewModel.setSearchOnlineButtonClickListener(NO_OP_CLICK_LISTENER);
        onlineSearchButtonController.attach(context, viewController);
    }

    @Override
    final void detachView()
    {
        onlineSearchButtonController.detach();
        super.detachView();
    }

    @Override
    void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Empty strings are skipped, so initFromArguments leaves those fields unchanged after
        // restore.
        if (!TextUtils.isEmpty(hierarchicalExtraData))
        {
            outState.putString(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.EXTRA_DATA_ARGUMENT_KEY"), hierarchicalExtraData);
        }
        if (!TextUtils.isEmpty(searchModeName))
        {
            outState.putString(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.SEARCH_MODE_ARGUMENT_KEY"), searchModeName);
        }
        if (viewModel != null)
        {
            // Saved by name, restored by valueOf, and becomes initialScreenMode on restore.
            final String modeName = viewModel.getScreenMode().name();
            outState.putString(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.SEARCH_SCREEN_MODE_ARGUMENT_KEY"), modeName);
        }
        if(lastScreenMode != null)
        {
            // Stored as an ordinal, so reordering SearchScreen$ScreenMode constants would restore
            // a different mode from older saved state.
            outState.putInt(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.LAST_SEARCH_SCREEN_MODE_KEY"), lastScreenMode.ordinal());
        }
    }

    @Override
    protected final void initFromArguments(Bundle arguments)
    {
        if (arguments != null)
        {
            if (arguments.containsKey(getTrailStateKey()))
            {
                // The saved trail replaces resultTrail wholesale, and updateInputAction runs at
                // once so the input action matches the restored trail.
                resultTrail = (List<SearchResult$SerializableSearchResult>) arguments.getSerializable(getTrailStateKey());
                updateInputAction();
            }
            if (arguments.containsKey(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.EXTRA_DATA_ARGUMENT_KEY")))
            {
                hierarchicalExtraData =
                    arguments.getString(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.EXTRA_DATA_ARGUMENT_KEY"));
            }
            if (arguments.containsKey(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.SEARCH_MODE_ARGUMENT_KEY")))
            {
                searchModeName = arguments.getString(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.SEARCH_MODE_ARGUMENT_KEY"));
            }
            if (arguments.containsKey(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.SEARCH_SCREEN_MODE_ARGUMENT_KEY")))
            {
                // The saved current mode is restored as the one-shot initial mode, so onResume
                // applies it only if no last mode was also saved.
                initialScreenMode =
                    SearchScreen$ScreenMode.valueOf(arguments.getString(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.SEARCH_SCREEN_MODE_ARGUMENT_KEY")));
            }
            if(arguments.containsKey(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.LAST_SEARCH_SCREEN_MODE_KEY")))
            {
                lastScreenMode = SearchScreen$ScreenMode.values()[arguments.getInt(buildStateKey("com.obsatro.navui.sigappkit.HierarchicalPoiSearchController.LAST_SEARCH_SCREEN_MODE_KEY"))];
            }
        }
    }

    @Override
    final MasterController.ControllerType getControllerType()
    {
        return ControllerType.HIERARCHICAL_SEARCH_POI;
    }

    @Override
    protected final EnumSet<SearchProviderCapability> getSecondaryCapabilities()
    {
        return EnumSet.noneOf(SearchProviderCapability.class);
    }

    @Override
    protected final EnumSet<SearchProviderCapability> getPrimaryCapabilities()
    {
        final EnumSet<SearchProviderCapability> capabilities;

        // && binds tighter than ||, so the POI set is chosen when extra data exists or a
        // non-IN_CITY mode name exists; for example empty data with "IN_CITY" gives the
        // address-only set, while data "x" with "IN_CITY" gives the POI set. valueOf runs only for
        // a non-empty name.
        if (!TextUtils.isEmpty(hierarchicalExtraData) || !TextUtils.isEmpty(searchModeName)
            && !SearchScreen$SearchMode.valueOf(searchModeName).equals(SearchScreen$SearchMode.IN_CITY))
        {
            capabilities = EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProviderCapability.HIERARCHICAL_SEARCH, SearchProviderCapability.SEARCH_POI_CATEGORY,
                SearchProviderCapability.RESULTS_VIA_ADAPTER);
        }
        else
        {
            capabilities = EnumSet.of(SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProviderCapability.HIERARCHICAL_SEARCH, SearchProviderCapability.SEARCH_FOR_ADDRESSES_ONLY,
                SearchProviderCapability.RESULTS_VIA_ADAPTER);
        }

        return capabilities;
    }


    @Override
    protected final void configureQuery(SigSearchQuery query)
    {
        super.configureQuery(query);

        // With a category set, filter-based search is turned off for this query.
        if (query.getPoiCategory() != null)
        {
            query.putBoolean("com.obsatro.navui.taskkit.search.LocationSearchTask.USE_FILTER_BASED_SEARCH_KEY", false);
        }

        // The trail, with country results appended, is attached to every query whether or not a
        // category is set.
        final List<SearchResult> cascadedSearchResult = appendCountryResults(searchResults);
        query.putObject("com.obsatro.navui.taskkit.search.LocationSearchTask.HIERARCHICAL_SEARCH_TRAIL", cascadedSearchResult);
    }

    @Override
    protected final void showLocationModifiers()
    {
        // Only map-area selection is offered, with the second argument false.
        viewModel.setSelectionMode(SelectionMode.MAP_AREA, false);
    }

    @Override
    protected final boolean shouldSkipAreaUpdate()
    {
        // Returns true only after starting a search with the current criteria, telling the caller
        // not to run its own area update.
        boolean result = false;
        if (hasActiveSearchCriteria())
        {
            searchWithCurrentString();
            result = true;
        }
        return result;
    }

    @Override
    public void onActiveRoute(final Route route)
    {
        // The modifier search is dispatched before any fallback below, so it uses the modifier as
        // it was before the route changed.
        dispatchLocationModifierSearch();

        if (route == null)
        {
            // Without a route, route-dependent modifiers fall back to near me, and searchModeName
            // is updated too so later applySearchMode calls and capability checks agree with the
            // view model.
            switch (viewModel.getLocationModifierType())
            {
                case ALONG_ROUTE_FIXED:
                case NEAR_DESTINATION_FIXED:
                case NEAR_DEPARTURE_POINT_FIXED:
                    searchModeName = SigLocationModifiers.modifierTypeToSearchScreenSearchMode(LocationModifierType.NEAR_ME_FIXED).toString();
                    viewModel.setLocationModifierType(LocationModifierType.NEAR_ME_FIXED);
                    break;
                default:
                    break;
            }
            if (getSearchQuery() != null)
            {
                final EnumSet<LocationSearchTask$SearchOptions> options = getSearchQuery().getOptions();
                // The previous query is repeated only if it relied on the route, along it or near
                // its destination.
                if (options.contains(LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE) || options.contains(LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION))
                {
                    searchWithCurrentString();
                }
            }
        }
        else if (LocationModifierType.NEAR_DEPARTURE_POINT_FIXED.equals(viewModel.getLocationModifierType()) && !route.isABRoute())
        {
            viewModel.setLocationModifierType(LocationModifierType.NEAR_ME_FIXED);
        }
    }

    /**
     * @param query the query to check.
     * @param searchResult the result to check.
     * @return always false.
     */
    @Override
    protected final boolean shouldUseHouseNumberSearch(final LocationSearchTask$SearchQuery query, final SearchResult searchResult)
    {
        return false;
    }

    /**
     * Sets the candidate initial screen mode. When we get onResume, we set it.
     * @param screenMode the mode got from external invocation.
     */
    public void setInitialScreenMode(SearchScreen$ScreenMode screenMode)
    {
        // Takes effect only if no last screen mode exists at the next onResume, which then clears
        // it.
        this.initialScreenMode = screenMode;
    }
}
