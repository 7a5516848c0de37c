/*
 * Runs the combined search screen that looks for cities, addresses, POIs and suggestions at once,
 * and turns view-model changes and list clicks into searches or controller switches. onCreateView
 * registers four change listeners and detachView removes them, so callbacks only arrive while a
 * view is attached. A selected location modifier goes through shouldSkipAreaUpdate, which
 * refreshes the search and either tells the master controller which area to search or pushes or
 * replaces a controller. Clicked results are dispatched by type in openResult. The list or map
 * screen mode is tracked for back navigation and saved in the Bundle, and persistSession adds a
 * city-center POI or recent categories to empty result adapters.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavSpecialButton.ButtonBackgroundState;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterItem;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterState;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.controllers.search.MasterController.ControllerType;
import com.obsatro.navui.sigappkit.search.providers.SearchResultConvertor;
import com.obsatro.navui.sigappkit.search.providers.SigBaseSearchProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.NavSearchView$EditMode;
import com.obsatro.navui.viewkit.NavSearchView.SelectionMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiResultCreatedCallback;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

public class FullSearchController extends BaseFullCitySearchController
{
    /**
     * Options that updatePersistedSession strips from the built options. This leaves only
     * non-default searches, to which favorites and recent destinations are added when no search
     * criteria are active.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> DEFAULT_SEARCH_OPTIONS = EnumSet.of(
            LocationSearchTask$SearchOptions.SEARCH_CITIES,
            LocationSearchTask$SearchOptions.SEARCH_ADDRESSES,
            LocationSearchTask$SearchOptions.SEARCH_POIS,
            LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);

    /**
     * Callback for filter string.
     */
    private final class FilterStringListener extends BaseSearchController$ModifierListener {
        /**
         * Passes the outer controller to the base ModifierListener, which supplies
         * isIgnoringChange.
         */
        FilterStringListener() {
            super(FullSearchController.this);
        }


        @Override
        public void onModelChanged() {
            // Only a cleared filter string (null) triggers work: the search is refreshed and the
            // POI category dropped. Setting a non-null filter is not handled here.
            if (!isIgnoringChange()) {
                if (viewModel.getFilterString() == null) {
                    refreshSearch();
                    setPoiCategory((PoiCategory) null);
                }
            }
        }
    }

    /**
     * Callback for item screen mode.
     */
    private final class SearchItemModeListener extends BaseSearchController$ModifierListener {
        SearchItemModeListener() {
            super(FullSearchController.this);
        }


        @Override
        public void onModelChanged() {
            if (!isIgnoringChange()) {
                // Maps the view's item screen mode onto the screen's mode. setScreenMode also
                // fixes initialScreenMode on first use, and onBackPressed reads it.
                NavItemScreenMode screenMode = viewModel.getItemScreenMode();
                if (screenMode != null) {
                    switch (screenMode) {
                        case ITEMS_ON_MAP:
                            setScreenMode(SearchScreen$ScreenMode.ITEMS_ON_MAP);
                            break;
                        case ITEMS_AS_LIST:
                            setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
                            break;
                        default:
                            // do nothing;
                            break;
                    }
                }
            }
            // Runs even while changes are ignored, so list mode always re-enables automatic map
            // bound updates.
            final NavItemScreenMode itemScreenMode = viewModel.getItemScreenMode();
            if (itemScreenMode == NavItemScreenMode.ITEMS_AS_LIST) {
                masterController.setAutomaticMapDisplayBoundUpdates(true);
            }
        }
    }

    private final class LocationModifierTypeListener extends BaseSearchController$ModifierListener {
        LocationModifierTypeListener() {
            super(FullSearchController.this);
        }


        /**
         * Last modifier type seen, so repeated notifications carrying the same value do not clear
         * the crossing string or reapply the modifier.
         */
        private LocationModifierType lastLocationModifierType;

        @Override
        public void onModelChanged() {
            final LocationModifierType locationModifierType = viewModel.getLocationModifierType();
            // Only a real change outside an ignored period clears the crossing string and applies
            // the modifier. In the other branch the remembered value is still synced, so the next
            // change is compared against what the view really shows.
            if (!isIgnoringChange() && locationModifierType != lastLocationModifierType) {
                lastLocationModifierType = locationModifierType;
                viewModel.setCrossingString(null);
                if (shouldSkipAreaUpdate()) {
                    return;
                }
            } else {
                lastLocationModifierType = locationModifierType;
            }
        }
    }

    private final NavOnClickListener subcategoryClickListener = new NavOnClickListener() {

        @Override
        public void onClick(View target) {
            // A click is dropped while a deferred input action is pending, so a second tap cannot
            // push the subcategory controller twice.
            if (pendingInputAction == null) {
                Boolean inputMethodState = viewModel.getInputMethodActive();
                // With the soft keyboard open, the search is stored as pendingInputAction and the
                // keyboard is hidden instead of pushing at once.
                if (Boolean.TRUE.equals(inputMethodState)) {
                    pendingInputAction = new BaseSearchController$InputMethodActiveAction() {

                        @Override
                        public void execute() {
                            startSubcategorySearch();
                        }
                    };
                    listItemCallback.hideSoftInput();
                } else {
                    startSubcategorySearch();
                }
            }
        }

        // Requires a current POI category and throws otherwise. The category travels to the pushed
        // controller in a Bundle. newControllerListener is passed only when the call came through
        // the deferred keyboard action, because pendingInputAction is still set then.
        void startSubcategorySearch() {
            PoiCategory poiCategory = getPoiCategory();
            if (poiCategory == null) {
                // switching to subcategory search mode is allowed only for actual subcategory
                throw new IllegalStateException("Subcategory search mode was requested for null CategoryType!");
            }
            Bundle transferState = new Bundle();
            putPoiCategory(transferState);

            masterController.pushNewController(ControllerType.SUBCATEGORY_SEARCH, transferState,
                    pendingInputAction != null ? newControllerListener : null);
        }
    };

    /**
     * Receives the city-center POI requested in persistSession, converts it to a SearchItem and
     * adds it only to map-provider adapters that are still empty, so it never mixes with real
     * results.
     */
    private final class PoiAdder implements LocationSearchTask$PoiResultCreatedCallback {

        @Override
        public final void onPoiCreated(final PoiSearchResult result) {
            final List<SearchItem> resultsToAdd = new ArrayList<SearchItem>();
            resultsToAdd.add(SearchResultConvertor.convertSearchResult(result, context, null, null));

            for (final SearchProvider provider : getProvidersForMap()) {
                ModelListAdapter adapter = getSearchSession().getAdapterForProvider(provider);
                if (adapter != null && adapter.size() == 0) {
                    provider.addExternalSearchResults(adapter, resultsToAdd);
                }
            }
        }
    }

    /**
     * Created lazily in onCreateTasks, so it is null until tasks exist; persistSession checks for
     * that.
     */
    private SearchCategoryStore categoryStore;
    /**
     * Current list or map mode; it is pushed back to the view in cancelPendingSearch.
     */
    private SearchScreen$ScreenMode screenMode;
    /**
     * First mode this controller entered, or the one restored from the Bundle. It never changes
     * afterwards and decides what back does.
     */
    private SearchScreen$ScreenMode initialScreenMode;
    private final OnlineSearchButtonController onlineSearchButtonController;
    /**
     * Set in onItemTouch when the touched item belongs to an adapter that suggests a modifier, and
     * read in the following onItemClick.
     */
    private boolean modifierSuggested;
    /**
     * Localised suffix for the city-center label; set in onCreateView.
     */
    private String cityCenterLabel;
    private final FilterStringListener filterStringListener = new FilterStringListener();
    private final BaseSearchController$EditModeChangeListener editModeListener = new BaseSearchController$EditModeChangeListener(FullSearchController.this);
    private final SearchItemModeListener searchItemModeListener = new SearchItemModeListener();
    private final LocationModifierTypeListener locationModifierTypeListener = new LocationModifierTypeListener();

    /**
     * Construct the full search controller object.
     *
     * @param masterController The master controller.
     * @param context The application context.
     * @param listItemCallback The search list item callback.
     */
    public FullSearchController(final MasterController masterController, final AppContext context,
                                final SearchController.SearchListItemCallback listItemCallback) {
        super(masterController, context, listItemCallback);
        // The info provider reads this controller's live state on every call rather than copying
        // it, so the button always sees the current point on map, active result and filter mode.
        onlineSearchButtonController = new OnlineSearchButtonController(context, listItemCallback, new OnlineSearchButtonController.OnlineSearchInfoProvider() {

            @Override
            public Wgs84Coordinate getPointOnMapPosition() {
                return getPointOnMap();
            }

            @Override
            public SearchResult getCurrentSearchResultCenter() {
                return getActiveResult();
            }

            @Override
            public boolean isPoiFilterMode() {
                return isFilterMode();
            }

        });
    }

    /**
     * Applies the currently selected location modifier.
     *
     * @return <code>true</code> if the city search controller was opened, <code>false</code> otherwise.
     */
    @Override
    protected final boolean shouldSkipAreaUpdate() {
        // Returns true only for IN_CITY, where a city controller is pushed. updateHighlight uses
        // that to skip storing the modifier.
        boolean skipAreaUpdate = false;

        final LocationModifierType modifierType = viewModel.getLocationModifierType();

        if (modifierType != null) {
            // Every non-null modifier restores the saved modifier before its own branch runs.
            restoreModifier();
            switch (modifierType) {
                case WHOLE_MAP:
                    refreshSearch();
                    masterController.onSearchWholeMap();
                    updateInputAction();
                    searchWithCurrentString();
                    break;
                case NEAR_ME:
                    refreshSearch();
                    masterController.onSearchNearMe();
                    updateInputAction();
                    searchWithCurrentString();
                    break;
                case NEAR_DEPARTURE_POINT:
                    refreshSearch();
                    masterController.onSearchNearDeparturePoint();
                    updateInputAction();
                    searchWithCurrentString();
                    break;
                case NEAR_DESTINATION:
                    refreshSearch();
                    masterController.onSearchNearDestination();
                    updateInputAction();
                    searchWithCurrentString();
                    break;
                // Along a route, any chosen category or category type clears the search string. It
                // then searches only if criteria remain, and otherwise puts focus in the search
                // field.
                case ALONG_ROUTE:
                    refreshSearch();
                    masterController.onSearchAlongRoute();
                    if (getPoiCategory() != null || getCategoryType() != null) {
                        setSearchStringAndView("");
                    }
                    updateInputAction();
                    if (hasActiveSearchCriteria()) {
                        searchWithCurrentString();
                    } else {
                        focusSearchString();
                    }
                    break;
                // Edit mode is enabled and the modifier info cleared when no city was selected
                // yet, before the city search controller is pushed on top.
                case IN_CITY:
                    refreshSearch();
                    enableEditMode();
                    if (getActiveResult() == null) {
                        viewModel.clearLocationModifierInfo();
                    }
                    masterController.pushNewController(ControllerType.CITY_SEARCH, null);
                    skipAreaUpdate = true;
                    break;
                // Clears the string and then replaces the root controller with coordinate entry,
                // instead of pushing on top.
                case USING_COORDINATES:
                    refreshSearch();
                    masterController.onSearchUsingCoordinate();
                    updateInputAction();
                    setSearchStringAndView("");
                    masterController.popToTopAndReplaceRootController(ControllerType.COORDINATE_ENTRY);
                    break;
                // Throws unless point-on-map mode is enabled; the caller must only offer this
                // modifier in that mode.
                case NEAR_POINT_ON_MAP:
                    if (isShowPointOnMap()) {
                        refreshSearch();
                        viewModel.setNearPointOnMapModifier();
                        updateInputAction();
                        searchWithCurrentString();
                    } else {
                        throw new IllegalStateException("Not in point on map enabled mode");
                    }
                    break;
                // No master-controller call here; configureQuery adds the selected map areas to
                // the query.
                case MAP_AREA:
                    refreshSearch();
                    searchWithCurrentString();
                    break;
                default:
                    // do nothing
            }
        }
        return skipAreaUpdate;
    }

    /**
     * The first mode set becomes initialScreenMode unless onCreate already restored one.
     */
    final void setScreenMode(final SearchScreen$ScreenMode mode) {
        screenMode = mode;
        if (initialScreenMode == null) {
            initialScreenMode = screenMode;
        }
    }

    /**
     * Persisting right after the refresh gives the emptied adapters their city-center or
     * recent-category entries again.
     */
    @Override
    protected final void refreshSearch() {
        super.refreshSearch();
        persistSession();
    }

    /**
     * Handles the action which is triggered when search result clicked.
     *
     * @param result The search result.
     */
    @Override
    protected void openResult(final SearchResult result) {

        if (Log.DEBUG) {
            new StringBuilder("handleSearchResultAction- result:").append(result).append(" type:")
                    .append(result.getResultType());
        }

        switch (result.getResultType()) {

            case NAVIGATION_SEARCH_AREA:
                // Re-opening the result that is already current keeps the typed search string; any
                // other area result replaces it.
                boolean updateSearchString = result != getCurrentResult();
                applySearchResult(result, updateSearchString);
                break;

            case NAVIGATION_PARTIAL_ADDRESS:
            case SUGGESTED_NAVIGATION_DESTINATION:
                masterController.pushNewController(ControllerType.FULL_ADDRESS_ENTRY, result, null);
                break;

            // Opens the map view only when the destination lies inside the active map's bounding
            // box, carrying the search string in a Bundle. Otherwise a notification is shown and
            // nothing is pushed.
            case NAVIGATION_DESTINATION:
                Wgs84Coordinate coord = result.getLocation().getCoordinate();
                MapDetails activeMap = getMapSelectionTask().getActiveMap();
                if (activeMap != null && activeMap.getBoundingBox().contains(coord)) {
                    Bundle stateBundle = new Bundle();
                    putSearchString(stateBundle);
                    masterController.pushNewController(MasterController.ControllerType.MAP_VIEW, result, stateBundle, null);
                } else {
                    getAppContext().getSystemPort().getNotificationMgr().makeText(R.string.navui_community_pois_not_on_current_map).show();
                }
                break;

            // Works out which name the user typed, the category name or the matched synonym,
            // strips it from the search text and searches the rest inside the category. Example:
            // text "pizzas rome" with name "Pizza" gives a name match of 5. With no synonym match
            // the name is chosen, substring(5) is "s rome", and the regex drops the partial word
            // "s", leaving "rome".
            case POI_CATEGORY:
                final PoiCategorySearchResult categoryResult = (PoiCategorySearchResult) result;
                refreshSearch();
                final String searchString = getSearchText();
                final String categoryName = categoryResult.getName();
                final String matchedName = categoryResult.getMatchedName();
                // recognize which POI category was searched
                final int nameMatchLength = ComparisonUtil.isNotEmpty(categoryName) && startsWithIgnoreCase(searchString, categoryName) ? categoryName.length() : 0;
                final int synonymMatchLength = ComparisonUtil.isNotEmpty(matchedName) && startsWithIgnoreCase(searchString, matchedName) ? matchedName.length() : 0;
                // The synonym wins only with a strictly longer match; equal lengths keep the
                // category name.
                final String selectedCategoryName = nameMatchLength < synonymMatchLength ? matchedName : categoryName;

                // extract further search string
                final String newSearchText;
                // With no prefix match, or text no longer than the chosen name, nothing is left to
                // search, so the text becomes empty.
                if (TextUtils.isEmpty(selectedCategoryName) || (nameMatchLength <= 0 && synonymMatchLength <= 0) || searchString.length() <= selectedCategoryName.length()) {
                    newSearchText = "";
                } else {
                    newSearchText = searchString.substring(selectedCategoryName.length())
                            .replaceFirst("^\\w+", "").trim();
                }

                setSearchStringAndView(newSearchText);
                setPoiCategory(categoryResult.getPoiCategory());
                // Loads the recent categories with a CategoryAdder built for this category result.
                categoryStore.loadRecentCategories(new SearchCategoryStore.CategoryAdder(categoryStore, categoryResult));
                // Searches again with the leftover text, now scoped by the category set just
                // above.
                search(newSearchText);
                break;

            default:
                throw new IllegalStateException("Unknown result type " + result.getResultType().name());
        }
    }

    @Override
    public void onItemClick(final View view, final Object data, final int position) {
        // Clicks are ignored until tasks are created, and for anything that is not a
        // ModelAdapterItem.
        if (data != null && data instanceof ModelAdapterItem && isTasksCreated()) {
            final ModelAdapterItem item = (ModelAdapterItem) data;
            final SearchItem searchItem = item.getItem();
            if (searchItem != null) {
                // The SearchResult and its provider come from the item's value map under string
                // keys; a missing result skips opening but not the modifier switch below.
                final SearchResult result = (SearchResult) searchItem.getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY");
                if (result != null) {
                    final Location2 location = result.getLocation();
                    // Only POI locations notify their provider and log the POI selection.
                    if (location instanceof Poi2) {
                        SigBaseSearchProvider searchProvider =
                                (SigBaseSearchProvider) searchItem.getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_PROVIDER");
                        if (searchProvider != null) {
                            searchProvider.onItemClick(searchItem, getSearchQuery());
                        }
                        getSearchLoggingTask().logPoiSelected((Poi2) location);
                    }
                    // Picking a category along a route hides the keyboard before openResult starts
                    // the category search.
                    if (viewModel.getLocationModifierType() == LocationModifierType.ALONG_ROUTE
                            && result.getResultType() == SearchResult$ResultType.POI_CATEGORY) {
                        listItemCallback.hideSoftInput();
                    }
                    openResult(result);
                }
            }
            // If the preceding touch found the item in a suggest-modifier adapter, the view
            // switches to the location-modifier selection.
            if (modifierSuggested) {
                viewModel.setSelectionMode(SelectionMode.LOCATION_MODIFIERS, false);
            }
        }
    }

    /**
     * modifierSuggested is reset on every touch and set by an identity (==) search through
     * adapters in NO_RESULTS_SUGGEST_MODIFIER state. The following click relies on that value.
     */
    @Override
    public void onItemTouch(final View view, final Object data, final int position,
                            final MotionEvent event) {
        if (data != null && data instanceof ModelAdapterItem && isTasksCreated()) {
            final List<ModelListAdapter> listAdapter = getModelAdapters();
            final ModelAdapterItem item = (ModelAdapterItem) data;

            modifierSuggested = false;

            for (final ModelListAdapter adapter : listAdapter) {
                if (adapter.getState() == ModelAdapterState.NO_RESULTS_SUGGEST_MODIFIER) {
                    for (int adapterIndex = 0; adapterIndex < adapter.size(); ++adapterIndex) {
                        if (adapter.getItem(adapterIndex) == item) {
                            modifierSuggested = true;
                        }
                    }
                }
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (modifierSuggested) {
                        // Only positions 0 and 1 drive the modifier button's pressed look; lower
                        // rows in a suggesting adapter set the flag but leave the button
                        // unchanged.
                        if (position < 2) {
                            viewModel.setLocationModifierBackgroundState(ButtonBackgroundState.PRESSED);
                        }
                    }
                    break;
                // Cancel is handled like up, so an aborted touch does not leave the button
                // pressed.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (modifierSuggested) {
                        if (position < 2) {
                            viewModel.setLocationModifierBackgroundState(ButtonBackgroundState.NORMAL);
                        }
                    }
                    break;
                default:
                    // no action
                    break;
            }
        }
    }

    @Override
    void onCreateTasks() {
        super.onCreateTasks();

        // Built once with the search task and the settings store; later task creations reuse it.
        if (categoryStore == null) {
            categoryStore = new SearchCategoryStore(getSearchTask(),
                    getAppContext().getSystemPort().getSettings("com.obsatro.navui.settings"));
        }
        // A result handed to this controller takes precedence over the active one. Applying it
        // does not overwrite the search string, and it is applied only while the controller is
        // active.
        final SearchResult savedResult = getResult() != null ? getResult() : getActiveResult();
        if (isActive() && savedResult != null) {
            applySearchResult(savedResult, false);
        }
        getModifierFromMap();
        refreshCategory();
    }

    @Override
    final void releaseTasks() {
        super.releaseTasks();
        // After the base class releases tasks, returnToPrevious is called, as onPause also does.
        returnToPrevious();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Reads back the same keys that onSaveInstanceState writes; a mode missing from the Bundle
        // becomes null.
        if (bundle != null) {
            screenMode = (SearchScreen$ScreenMode) bundle.getSerializable(buildStateKey(
                    "SEARCH_SCREEN_MODE"));
            initialScreenMode = (SearchScreen$ScreenMode) bundle.getSerializable(buildStateKey(
                    "INITIAL_SEARCH_SCREEN_MODE_KEY"));
        }
    }

    @Override
    public void onCreateView(final Context context, final SearchViewModelController controller) {
        super.onCreateView(context, controller);
        // Resolved here because persistSession builds the city-center label from it.
        cityCenterLabel = context.getString(R.string.navui_address_city_center);
        viewModel.addChangeListener(NavSearchView$Attributes.FILTER_STRING, filterStringListener);
        viewModel.addChangeListener(NavSearchView$Attributes.EDIT_MODE, editModeListener);
        viewModel.addChangeListener(NavSearchView$Attributes.ITEM_SCREEN_MODE, searchItemModeListener);
        viewModel.addChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, locationModifierTypeListener);

        // Restores the IN_CITY modifier that onPause kept, before applyLocationModifier resolves
        // the type.
        if (locationModifier == LocationModifierType.IN_CITY) {
            viewModel.setLocationModifierType(LocationModifierType.IN_CITY);
        }

        // The online search button is attached before the modifier is applied, so it is already
        // attached when the modifier search is dispatched.
        onlineSearchButtonController.attach(context, controller);
        applyLocationModifier();

        viewModel.setShowSubcategoriesClickListener(subcategoryClickListener);
    }

    @Override
    void detachView() {
        // Removes exactly the four listeners added in onCreateView, before the base class detaches
        // the view.
        viewModel.removeChangeListener(NavSearchView$Attributes.FILTER_STRING, filterStringListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.EDIT_MODE, editModeListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.ITEM_SCREEN_MODE, searchItemModeListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, locationModifierTypeListener);
        onlineSearchButtonController.detach();
        super.detachView();
    }

    @Override
    protected final void updateHighlight() {
        super.updateHighlight();
        // A modifier change with text present discards the last result and applies the new
        // modifier. For IN_CITY the city controller is pushed instead, and the modifier is not
        // stored. Without a change, any saved modifier is written back to the view.
        if (hasModifierChanged()) {
            if (hasSearchString()) {
                // We should delete last result if we change modifier
                setSearchResult((SearchResult) null);
                if (!shouldSkipAreaUpdate()) {
                    setLocationModifier(viewModel.getLocationModifierType());
                    setSavedModifier(viewModel.getLocationModifierType());
                }
            }
        } else {
            if (getSavedModifier() != null) {
                viewModel.setLocationModifierType(getSavedModifier());
            }
        }
    }

    @Override
    void onPause() {
        super.onPause();

        // Kept so onCreateView can reselect IN_CITY when the view is rebuilt.
        if (viewModel.getLocationModifierType() == LocationModifierType.IN_CITY) {
            locationModifier = LocationModifierType.IN_CITY;
        }
        // Edit mode is saved only while suggestions are shown.
        if (viewModel.getSelectionMode() == SelectionMode.SUGGESTIONS) {
            saveEditMode();
        }
        onlineSearchButtonController.unregisterListeners();
        returnToPrevious();
    }

    @Override
    final void onResume() {
        // The button view is attached and the modifier read from the map before the base resume
        // runs.
        onlineSearchButtonController.attachView();
        getModifierFromMap();
        super.onResume();
    }

    @Override
    protected final void cancelPendingSearch() {
        super.cancelPendingSearch();
        viewModel.setCrossingString((String) null);

        // Restores the stored list or map mode to the view; before any mode is set, the view keeps
        // its own.
        if (screenMode != null) {
            viewModel.setScreenMode(screenMode);
        }
        refreshCategory();

        // With an active city but no current result, the in-city modifier is reapplied for that
        // city. Otherwise, with an empty search string, the default modifier is resolved and
        // restored.
        if (getCurrentResult() == null && getActiveResult() != null) {
            setInCityModifier(getActiveResult(), false);
        } else if (!hasSearchString()) {
            applyLocationModifier();
            restoreModifier();
        }
    }

    @Override
    protected void updatePersistedSession(final boolean modifierReset) {
        super.updatePersistedSession(modifierReset);
        // A pending current result is opened once, after the persisted session is cleared, and
        // then reset to null so it is not opened again.
        if (!modifierReset) {
            boolean hadCurrentResult = false;

            if (getCurrentResult() != null) {
                if (getCurrentResult() != null) {
                    clearPersistedSession();
                    openResult(getCurrentResult());
                    setCurrentResult(null);
                } else {
                    persistSession();
                }
                hadCurrentResult = true;
            }
            // After opening a result the current text is searched again unless restartWithCategory
            // handles the restart. With no criteria at all, an idle search runs instead.
            if (!restartWithCategory() && hadCurrentResult) {
                search(getSearchText());

            } else if (!hasActiveSearchCriteria()) {
                // Along a route nothing extra is searched; recent categories come from
                // persistSession instead.
                switch (viewModel.getLocationModifierType()) {
                    case ALONG_ROUTE:
                        break;
                    default:
                        final EnumSet<LocationSearchTask$SearchOptions> searchOptions = buildSearchOptions();
                        // Example: if the built options are the four defaults plus one other
                        // option, only that other option remains, and favorites and recent
                        // destinations are added. In filter mode no search starts.
                        searchOptions.removeAll(DEFAULT_SEARCH_OPTIONS);
                        if (!isFilterMode()) {
                            searchOptions.addAll(EnumSet.of(LocationSearchTask$SearchOptions.
                                            SEARCH_FAVORITES, LocationSearchTask$SearchOptions.SEARCH_RECENT_DESTINATIONS)
                            );
                            startSearchWithOptions(searchOptions);
                        }
                }
            }
        }
        updateMapRenderMode();
    }

    @Override
    public void onSearchInformation(final LocationSearchTask$SearchQuery query, final LocationSearchTask$SearchInformation information, final String token,
                                    final SearchResult oldSearchResult) {
        //do nothing
    }

    /**
     * Results for this controller come through the search providers; the four typed result
     * callbacks below all throw IllegalStateException.
     */
    @Override
    public void onSearchAddressResult(final LocationSearchTask$SearchQuery query, final List<AddressSearchResult> searchResults) {
        // not expected for search provider search
        throw new IllegalStateException("SearchStringResultListener results for search provider search!");

    }

    @Override
    public void onSearchCityResult(final LocationSearchTask$SearchQuery query, final List<CitySearchResult> searchResults) {
        // not expected for search provider search
        throw new IllegalStateException("SearchStringResultListener results for search provider search!");

    }

    @Override
    public void onSearchPoiResult(final LocationSearchTask$SearchQuery query, final List<PoiSearchResult> searchResults) {
        // not expected for search provider search
        throw new IllegalStateException("SearchStringResultListener results for search provider search!");

    }

    @Override
    public void onSearchPoiCategoryResult(final LocationSearchTask$SearchQuery query, final List<PoiCategorySearchResult> searchResults) {
        // not expected for search provider search
        throw new IllegalStateException("SearchStringResultListener results for search provider search!");

    }

    @Override
    final MasterController.ControllerType getControllerType() {
        return MasterController.ControllerType.FULL_SEARCH;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only non-null modes are written, so onCreate reads null for a mode that was never set.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            if (screenMode != null) {
                outState.putSerializable(buildStateKey("SEARCH_SCREEN_MODE"), screenMode);
            }
            if (initialScreenMode != null) {
                outState.putSerializable(buildStateKey("INITIAL_SEARCH_SCREEN_MODE_KEY"),
                        initialScreenMode);
            }
        }
    }

    @Override
    boolean onBackPressed() {
        boolean backPressHandled = false;
        // Back from the map to a screen that started as a list returns to the list and updates the
        // map rendering; it reports true so the caller does not pop the controller.
        if (viewModel.getItemScreenMode() == NavItemScreenMode.ITEMS_ON_MAP && initialScreenMode == SearchScreen$ScreenMode.ITEMS_AS_LIST) {
            viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
            updateMapRenderMode();
            backPressHandled = true;
        } else if (viewModel.getItemScreenMode() == NavItemScreenMode.ITEMS_AS_LIST && initialScreenMode == SearchScreen$ScreenMode.ITEMS_ON_MAP) {
            listItemCallback.hideSoftInput();
            setScreenMode(SearchScreen$ScreenMode.ITEMS_ON_MAP);
            viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_ON_MAP);
            backPressHandled = true;
        }
        return backPressHandled;
    }

    @Override
    protected final void configureQuery(final SigSearchQuery query) {
        super.configureQuery(query);
        // At most 10 POI category results are requested per query.
        query.putInt("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_MAXIMUM_COUNT_KEY", 10);
        if (!isFilterMode()) {
            // Queries already scoped to a POI category, either directly or through the category
            // query key, get no favorites or recent destinations.
            boolean trySearchCommunityPOIs =
                    query.getPoiCategory() != null
                    || query.getObject("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", null) != null;
            if (!trySearchCommunityPOIs) {
                query.getOptions().add(LocationSearchTask$SearchOptions.SEARCH_RECENT_DESTINATIONS);
                query.getOptions().add(LocationSearchTask$SearchOptions.SEARCH_FAVORITES);
                // The 3-item caps for recent destinations and favorites are set only for queries
                // the search task does not rate as unimportant.
                if (!getSearchTask().isUnimportantSearch(query)) {
                    query.putInt("com.obsatro.navui.taskkit.search.LocationSearchTask.RECENT_DESTINATION_JOINT_SEARCH_MAXIMUM_COUNT_KEY",
                            3);
                    query.putInt("com.obsatro.navui.taskkit.search.LocationSearchTask.FAVORITES_JOINT_SEARCH_MAXIMUM_COUNT_KEY", 3);
                }
            }
        }
        final LocationModifierType modifier = viewModel.getLocationModifierType();
        // Map-area search sends a copy of the selected areas wrapped as unmodifiable, so later
        // changes to selectedMapAreas do not alter the query.
        if (modifier == LocationModifierType.MAP_AREA && !ComparisonUtil.collectionIsEmpty(selectedMapAreas)) {
            query.putObject("com.obsatro.navui.taskkit.search.LocationSearchTask.MAP_AREAS_TO_SEARCH_KEY", Collections.unmodifiableList(new ArrayList<>(selectedMapAreas)));
        }
    }

    /**
     * Clears the selected result and moves focus to the search string unless that edit mode is
     * already active.
     */
    private void updateInputAction() {
        setSearchResult((SearchResult) null);

        if (viewModel.getEditMode() != NavSearchView$EditMode.SEARCH_STRING) {
            focusSearchString();
        }
    }

    /**
     * Requires a non-null prefix and a string strictly longer than it. So "pizza" against "Pizza"
     * is false, and openResult then leaves no text to search.
     */
    private static boolean startsWithIgnoreCase(final String string, final String prefix) {
        return string != null && string.length() > prefix.length() && string.substring(0, prefix.length()).equalsIgnoreCase(prefix);
    }

    /**
     * An explicit locationModifier wins over resolveSearchMode; with no view model this does
     * nothing.
     */
    private void applyLocationModifier() {
        if (viewModel != null) {
            final LocationModifierType modifierType =
                    locationModifier == null ? resolveSearchMode() : locationModifier;
            viewModel.setLocationModifierType(modifierType);
            dispatchLocationModifierSearch();
        }
    }

    /**
     * Adds extra entries to empty adapters, and only when a search session exists.
     */
    protected void persistSession() {
        if (getSearchSession() != null) {
            final SearchResult oldResult = getActiveResult();

            // The city-center POI is requested only when a city is the active result, the in-city
            // modifier is set and the user has narrowed nothing: no search text, filter, category
            // or address options.
            if (getSearchTask() != null && oldResult instanceof CitySearchResult && !hasSearchString() &&
                    viewModel.getFilterString() == null && getPoiCategory() == null &&
                    viewModel.getLocationModifierType() == LocationModifierType.IN_CITY &&
                    !viewModel.isAddressOptionsMode()) {
                // Label is the city name, a space and the localised city-center text; the POI uses
                // a copy of the city's location.
                final String searchLabel = oldResult.getLocation().getAddress().getCityName() + " " + cityCenterLabel;
                getSearchTask().createPoiSearchResult(oldResult.getLocation().copy(), oldResult.getDistanceFromSearchLocationInMeters(), searchLabel, PoiCategory.CategoryType.CITY_CENTER, new PoiAdder());
            }

            // Along a route with no search terms, recent categories are loaded; categoryStore is
            // null before tasks are created.
            if (viewModel != null && viewModel.getLocationModifierType() == LocationModifierType.ALONG_ROUTE && viewModel.hasNoSearchTerms()
                    && categoryStore != null) {
                categoryStore.loadRecentCategories(new SearchCategoryStore.CategoriesCallback() {

                    @Override
                    public void onRecentCategories(final List<PoiCategorySearchResult> results) {
                        final List<SearchItem> resultsToAdd = new ArrayList<SearchItem>(results.size());

                        for (final SearchResult result : results) {
                            resultsToAdd.add(SearchResultConvertor.convertSearchResult(result, context, null, null));
                        }

                        // Converted items are added only if recent categories exist, and only to
                        // map-provider adapters that are still empty.
                        if (!ComparisonUtil.collectionIsEmpty(results)) {
                            for (final SearchProvider provider : getProvidersForMap()) {
                                ModelListAdapter adapter = getSearchSession().getAdapterForProvider(provider);
                                if (adapter != null && adapter.size() == 0) {
                                    provider.addExternalSearchResults(adapter, resultsToAdd);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected final void onSessionActive() {
        // do nothing
    }
}
