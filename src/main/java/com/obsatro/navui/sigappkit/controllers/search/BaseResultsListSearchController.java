/*
 * Runs a search screen whose results appear in one column per search provider and opens the result
 * the user taps. View-model listeners for the search string and selection mode live from
 * onCreateView to detachView. Route and map-area listeners are attached and detached by paired
 * methods, each guarded by a boolean flag so repeated calls register only once. A result survives
 * state saving as a serialized form in the Bundle and becomes a live result again once the search
 * task exists. Searches asked for before the tasks exist are recorded in flags and run later by
 * updateInputAction, which onCreateTasks and onResume call.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierOptions;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavOnSearchResultListListener;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$DeparturePointListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SelectedMapAreasCallback;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

abstract class BaseResultsListSearchController extends BaseSearchController implements NavOnSearchResultListListener
{
    /**
     * Reacts to edits of the SEARCH_STRING attribute; it is registered in onCreateView and removed
     * in detachView.
     */
    protected final BaseSearchController$ModifierListener searchStringListener;
    /**
     * Listener for the SELECTION_MODE attribute, obtained from updateMaxSearchLength in the
     * constructor so that a subclass override supplies its own.
     */
    private final BaseSearchController$ModifierListener selectionModeListener;
    /**
     * Column index last scrolled to horizontally; -1 means none, and updateResultColumns uses it
     * only while it is below the current provider count.
     */
    private int selectedProviderIndex;
    /**
     * Set when a search is requested before the tasks exist; updateInputAction runs that search
     * and clears the flag.
     */
    protected boolean resultsPending;
    /**
     * Fingerprint of selectedMapAreas from the search task, kept across state saving and compared
     * in updateAreaFingerprint to detect a changed selection.
     */
    protected String selectedAreasFingerprint;
    /**
     * Live result owned by this controller; setSearchResult releases the previous one before
     * replacing it.
     */
    private SearchResult searchResult;
    /**
     * Taken from isSearchActive in onResume so that updateInputAction executes the current query
     * again, once.
     */
    private boolean queryPending;
    /**
     * Serialized result read in onCreate and held until persistSession can turn it into a live
     * result through the search task, after which it is cleared.
     */
    private SearchResult$SerializableSearchResult savedSearchResult;
    protected List<MapArea> selectedMapAreas;
    protected List<MapArea> areasInMap;
    private boolean areaListenerAttached;
    private boolean routeListenersAttached;
    
    /**
     * Stores copies of both area lists, so later changes to the caller's lists do not reach this
     * controller. The fingerprint is updated before the modifiers are redrawn.
     */
    protected final LocationSearchTask$SelectedMapAreasCallback selectedMapAreasCallback = new LocationSearchTask$SelectedMapAreasCallback()
    {
        @Override
        public void onMapAreas(List<MapArea> areasInMap, List<MapArea> selectedMapAreas)
        {
            BaseResultsListSearchController.this.areasInMap = new ArrayList<MapArea>(areasInMap);
            BaseResultsListSearchController.this.selectedMapAreas = new ArrayList<MapArea>(selectedMapAreas);
            BaseResultsListSearchController.this.updateAreaFingerprint();
            BaseResultsListSearchController.this.refreshModifiers();
        }
    };
    
    /**
     * When the active route goes away (null), route-bound modifiers fall back to NEAR_ME, and a
     * query using route options runs again so its results stop depending on the route.
     */
    protected final RouteGuidanceTask.ActiveRouteListener activeRouteListener = new RouteGuidanceTask.ActiveRouteListener()
    {
        @Override
        public void onActiveRoute(Route activeRouteId)
        {
            BaseResultsListSearchController.this.refreshModifiers();
            if (activeRouteId == null)
            {
                // Only ALONG_ROUTE and NEAR_DESTINATION are reset; every other modifier type is
                // kept.
                switch (viewModel.getLocationModifierType())
                {
                    case ALONG_ROUTE:
                    case NEAR_DESTINATION:
                        viewModel.setLocationModifierType(LocationModifierType.NEAR_ME);
                }

                if (getSearchQuery() != null)
                {
                    EnumSet<LocationSearchTask$SearchOptions> options = getSearchQuery().getOptions();
                    if (options.contains(LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE)
                            || options.contains(LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION))
                    {
                        searchWithCurrentString();
                    }
                }
            }
        }
    };
    
    /**
     * A cleared departure point resets NEAR_DEPARTURE_POINT to NEAR_ME; unlike the route listener,
     * this does not run the search again.
     */
    protected final RouteGuidanceTask$DeparturePointListener departurePointListener = new RouteGuidanceTask$DeparturePointListener()
    {
        @Override
        public void onDeparturePointChanged(Location2 departurePointId, boolean activated)
        {
            BaseResultsListSearchController.this.refreshModifiers();
            if ((departurePointId == null)
                    && (LocationModifierType.NEAR_DEPARTURE_POINT.equals(viewModel.getLocationModifierType())))
            {
                viewModel.setLocationModifierType(LocationModifierType.NEAR_ME);
            }
        }
    };

    /**
     * Both area lists start empty, so hasMultipleAreas and refreshModifiers work before the first
     * area callback arrives.
     */
    BaseResultsListSearchController(MasterController masterController, AppContext appContext, SearchController.SearchListItemCallback searchListItemCallback)
    {
        super(masterController, appContext, searchListItemCallback);
        searchStringListener = new SearchStringListener();
        selectionModeListener = updateMaxSearchLength();
        selectedProviderIndex = -1;
        selectedMapAreas = Collections.emptyList();
        areasInMap = Collections.emptyList();
    }

    /**
     * Registers the active-route and departure-point listeners once; it does nothing while there
     * is no guidance task, and returnToPrevious undoes it.
     */
    protected final void getModifierFromMap()
    {
        RouteGuidanceTask guidanceTask = getRouteGuidanceTask();
        if ((guidanceTask != null) && (!routeListenersAttached))
        {
            guidanceTask.addActiveRouteListener(activeRouteListener);
            guidanceTask.addDeparturePointListener(departurePointListener);
            routeListenersAttached = true;
        }
    }

    /**
     * Unregisters the route listeners only if they were registered, and clears the flag so they
     * can be attached again.
     */
    protected final void returnToPrevious()
    {
        RouteGuidanceTask guidanceTask = getRouteGuidanceTask();
        if ((guidanceTask != null) && (routeListenersAttached))
        {
            guidanceTask.removeActiveRouteListener(activeRouteListener);
            guidanceTask.removeDeparturePointListener(departurePointListener);
            routeListenersAttached = false;
        }
    }

    /**
     * Attaches the map-area callback at most once; it is called from onCreateTasks and onResume
     * and undone by restoreSearchResult.
     */
    protected final void restoreSession()
    {
        LocationSearchTask searchTask = getSearchTask();
        if ((searchTask != null) && (!areaListenerAttached))
        {
            searchTask.addAreasInMapListener(selectedMapAreasCallback);
            areaListenerAttached = true;
        }
    }

    /**
     * Detaches the map-area callback; releaseTasks and onPause call it, so no area updates arrive
     * while paused.
     */
    protected final void restoreSearchResult()
    {
        LocationSearchTask searchTask = getSearchTask();
        if ((searchTask != null) && (areaListenerAttached))
        {
            searchTask.removeAreasInMapListener(selectedMapAreasCallback);
            areaListenerAttached = false;
        }
    }

    /**
     * Runs the search now if the tasks exist; otherwise it sets resultsPending so
     * updateInputAction runs it later.
     */
    protected final void getOrCreateBundle()
    {
        if (isTasksCreated())
        {
            scheduleSearch();
        }
        else
        {
            resultsPending = true;
        }
    }

    protected BaseSearchController$ModifierListener updateMaxSearchLength()
    {
        return new BaseSearchController$SelectionModeListener(BaseResultsListSearchController.this);
    }

    @Override
    public void onSearchComplete(LocationSearchTask$SearchQuery searchQuery, int i, LocationSearchTask$SearchResultCode searchResultCode)
    {
        // Compared by identity: completion of an older query object is ignored.
        if (searchQuery == getSearchQuery())
        {
            if (Prof.timingEnabled)
            {
                Prof.timestamp("BaseResultsListSearchController", "KPI:searchEnd");
            }
            cancelSearch();
        }
    }

    @Override
    public void onSearchError(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchError searchError)
    {
        switch (searchError)
        {
            case NO_SEARCH_DATA_AVAILABLE:
                break;
            case INTERNAL_SEARCH_ERROR:
                break;
        }
    }
    
    /**
     * Reads a saved result; if the search task already exists persistSession converts it at once,
     * otherwise onCreateTasks does so. For non-manual search the session is flagged as persisted
     * so updateInputAction reruns the search.
     */
    @Override
    void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        if (bundle != null)
        {
            savedSearchResult = (SearchResult$SerializableSearchResult)bundle.getSerializable(getSavedSearchResultKey());
            persistSession();
            if (!isManualSearch())
            {
                setSessionPersisted(true);
            }
            selectedAreasFingerprint = bundle.getString(buildStateKey("SELECTED_AREAS_FINGERPRINT_KEY"));
        }
    }

    @Override
    void onCreateView(Context context, SearchViewModelController modelController)
    {
        super.onCreateView(context, modelController);
        refreshModifiers();
        viewModel.addChangeListener(NavSearchView$Attributes.SEARCH_STRING, searchStringListener);
        viewModel.addChangeListener(NavSearchView$Attributes.SELECTION_MODE, selectionModeListener);
    }

    @Override
    void detachView()
    {
        viewModel.removeChangeListener(NavSearchView$Attributes.SEARCH_STRING, searchStringListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.SELECTION_MODE, selectionModeListener);
        super.detachView();
    }

    @Override
    void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // A live result is serialized and then released; a result that was never converted is
        // written back, so it is not lost if state is saved twice before the tasks exist.
        if (bundle != null)
        {
            if (searchResult != null)
            {
                bundle.putSerializable(getSavedSearchResultKey(), searchResult.persist());
                setSearchResult((SearchResult)null);
            }
            else if (savedSearchResult != null)
            {
                bundle.putSerializable(getSavedSearchResultKey(), savedSearchResult);
            }

            if (selectedAreasFingerprint != null)
            {
                bundle.putString(buildStateKey("SELECTED_AREAS_FINGERPRINT_KEY"), selectedAreasFingerprint);
            }
        }
    }

    /**
     * The saved result is restored first, then the columns are built, then any pending search
     * runs, and the area callback is attached last.
     */
    @Override
    void onCreateTasks()
    {
        super.onCreateTasks();
        persistSession();
        updateResultColumns();
        updateInputAction();
        restoreSession();
    }

    @Override
    void releaseTasks()
    {
        super.releaseTasks();
        restoreSearchResult();
    }

    /** The session built again on the changed providers shows its results in the columns. */
    @Override
    public void onExtListChanged()
    {
        super.onExtListChanged();
        updateResultColumns();
    }

    /**
     * queryPending is captured before super.onResume, and updateInputAction runs after it, so a
     * search that was active when paused is executed again.
     */
    @Override
    void onResume()
    {
        restoreSession();
        queryPending = isSearchActive();
        viewModel.setAddressOptionsSelected(false);
        viewModel.addModelCallback(NavSearchView$Attributes.RESULTS_LIST_CALLBACK, this);
        viewModel.setSelectionMode(NavSearchView.SelectionMode.SUGGESTIONS, true);
        updateResultColumns();
        // With no search criteria and the string to be kept, the session is cleared, the search
        // cancelled, and the current view string saved.
        if (!hasActiveSearchCriteria() && isKeepSearchString())
        {
            refreshSearch();
            setSavedSearchString(viewModel.getSearchString());
        }
        super.onResume();
        updateInputAction();
        restoreModifier();
    }

    protected void cancelPendingSearch()
    {
        refreshModifiers();
    }

    /**
     * Only false has an effect: the persisted session is cleared; true leaves it as it is.
     */
    protected void updatePersistedSession(boolean shouldPersistSession)
    {
        if (!shouldPersistSession)
        {
            clearPersistedSession();
        }
    }

    @Override
    void onPause()
    {
        super.onPause();
        viewModel.removeModelCallback(NavSearchView$Attributes.RESULTS_LIST_CALLBACK, this);
        restoreSearchResult();
    }

    @Override
    protected final void prepareSearch()
    {
        refreshSearch();
    }

    protected abstract void openResult(SearchResult searchResult);

    @Override
    protected SearchResult getActiveResult()
    {
        return searchResult;
    }

    @Override
    protected NavInputField$InputAction getInputAction()
    {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? NavInputField$InputAction.SEARCH : NavInputField$InputAction.NO_ACTION;
    }

    /**
     * Stores a copy of the given result, or null to clear it. The copy is made before the old
     * result is released, so passing the current result again is handled.
     */
    protected final void setSearchResult(SearchResult result)
    {
        SearchResult copy = (result != null)? result.copy() : null;
        if (searchResult != null)
        {
            searchResult.release();
        }
        searchResult = copy;
    }

    /**
     * With no search criteria, edit mode is entered, the input is focused and the session is
     * cleared, ready for a query.
     */
    protected final void applySearchResult(SearchResult result, boolean markAsInCityResult)
    {
        setSearchResult(result);
        setInCityModifier(result, markAsInCityResult);
        if (!hasActiveSearchCriteria())
        {
            enableEditMode();
            focusSearchString();
            refreshSearch();
        }
    }

    protected void updateMapRenderMode()
    {
        if (isEditMode())
        {
            focusSearchString();
        }
        else
        {
            listItemCallback.hideSoftInput();
        }
    }

    protected final void focusSearchString()
    {
        viewModel.setInputAction(getInputAction());
        listItemCallback.setSearchStringFocus();
    }

    protected final void searchWithCurrentString()
    {
        if (getSearchTask() != null)
        {
            String text = getSearchText();
            search(text);
        }
    }

    protected void refreshSearch()
    {
        clearSession();
        cancelSearch();
    }

    /**
     * Needs a result with a location and an address. The IN_CITY modifier takes the city name from
     * the result, and using it clears the saved search string.
     */
    protected final void setInCityModifier(SearchResult results, boolean useInCity)
    {
        viewModel.setLocationModifier(LocationModifierType.IN_CITY, results.getLocation().getAddress().getCityName(), useInCity);
        if (useInCity)
        {
            setSavedSearchString((String)null);
        }
    }

    protected boolean hasActiveSearchCriteria()
    {
        // True when there is a search string, a POI category or a category type.
        return (hasSearchString())
                || (getPoiCategory() != null)
                || ((getCategoryType() != null));
    }

    /**
     * Ignored until the tasks exist; the SearchResult stored on the tapped item under the
     * search-result key goes to openResult.
     */
    @Override
    public void onItemClick(View view, Object modelObject, int position)
    {
        if (isTasksCreated())
        {
            SearchItem item = ((ModelListAdapter.ModelAdapterItem)modelObject).getItem();
            if (item != null)
            {
                openResult((SearchResult)item.getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY"));
            }
        }
    }

    @Override
    public void onItemSelected(View view, Object modelObject, int position)
    {
    }

    @Override
    public void onScroll(NavList listView)
    {
    }

    @Override
    public void onItemTouch(View view, Object view1, int i, MotionEvent motionEvent)
    {
    }

    @Override
    public void onVerticalScrollChanged(View viewId)
    {
        listItemCallback.hideSoftInput();
    }

    /**
     * Remembers the column so updateResultColumns can restore focus; the keyboard is hidden only
     * when there is something to search for.
     */
    @Override
    public void onHorizontalScrollChanged(View viewId, int columnIndex)
    {
        selectedProviderIndex = columnIndex;
        if (hasActiveSearchCriteria())
        {
            listItemCallback.hideSoftInput();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, NavOnListListener.ScrollState scrollState)
    {
    }

    /**
     * Turns the saved serialized result into a live one through the search task; nothing happens
     * until both the task and a saved result are present.
     */
    private void persistSession()
    {
        if ((getSearchTask() != null) && (savedSearchResult != null))
        {
            searchResult = getSearchTask().retrieveSearchResult(savedSearchResult);
            savedSearchResult = null;
        }
    }

    /**
     * At most one search runs, in this order of priority: a pending query, then a persisted or
     * kept session with criteria, then a deferred request. If none runs,
     * updatePersistedSession(false) clears the persisted session.
     */
    private void updateInputAction()
    {
        boolean persistSession = false;
        if ((isActive()) && (getSearchTask() != null))
        {
            cancelPendingSearch();
            if ((queryPending) && (getSearchQuery() != null))
            {
                queryPending = false;
                LocationSearchTask$SearchQuery query = getSearchQuery();
                SigSearchQuery sigQuery = new SigSearchQuery(query);
                executeSearch(sigQuery);
            }
            else if (((isSessionPersisted()) || (isKeepSearchString())) && (hasActiveSearchCriteria()))
            {
                persistSession = true;
                searchWithCurrentString();
                setSessionPersisted(false);
            }
            else if (resultsPending)
            {
                persistSession = true;
                search(getSearchText());
                resultsPending = false;
            }
            
            updatePersistedSession(persistSession);
        }
    }

    /**
     * getClass on super still returns the runtime class, so each subclass saves its result under
     * its own key, the canonical class name plus a fixed suffix.
     */
    private String getSavedSearchResultKey()
    {
        return super.getClass().getCanonicalName() + "SAVED_SEARCH_RESULT_CENTER_KEY";
    }

    /**
     * Collects the provider from the first element of each pair. With three providers, index 2
     * focuses the third provider's id, while index 3 is skipped and only the columns are set.
     */
    private void updateResultColumns()
    {
        if ((viewModel != null) && (getSearchSession() != null))
        {
            List pids = new ArrayList(getSearchSession().getProviderAdapterList().size());
            for (Pair pair : getSearchSession().getProviderAdapterList())
            {
                pids.add(pair.first);
            }

            if ((selectedProviderIndex != -1) && (selectedProviderIndex < pids.size()))
            {
                viewModel.setFocusProviderId(((SearchProvider)pids.get(selectedProviderIndex)).getId());
            }
            viewModel.setResultColumns(getSearchSession().getViewListAdapterList(), pids);
        }
    }

    /**
     * Does nothing until both the view model and the tasks exist; both area lists are wrapped for
     * the view on each call.
     */
    protected final void refreshModifiers()
    {
        if ((viewModel != null) && (isTasksCreated()))
        {
            viewModel.setLocationModifiers(getLocationModifierOptions(), getSupportedModifiers(), wrapMapAreas(context, areasInMap),
                    wrapMapAreas(context, selectedMapAreas), appContext, context);
        }
    }

    protected EnumSet<LocationModifierOptions> getLocationModifierOptions()
    {
        return EnumSet.noneOf(LocationModifierOptions.class);
    }

    protected boolean shouldSkipAreaUpdate()
    {
        return false;
    }

    /**
     * A null selection gives the fingerprint "". On the first call the stored fingerprint is null,
     * so even "" counts as a change and the method returns true.
     */
    protected final boolean updateAreaFingerprint()
    {
        String newFingerprint = (selectedMapAreas == null)? "" : getSearchTask().getAreaListFingerprint(selectedMapAreas);

        boolean listChanged = !newFingerprint.equals(selectedAreasFingerprint);
        selectedAreasFingerprint = newFingerprint;

        if (listChanged && (viewModel != null))
        {
            LocationModifierType modifierType = viewModel.getLocationModifierType();
            if ((modifierType == LocationModifierType.MAP_AREA)
                    || (modifierType == LocationModifierType.IN_PRESPECIFIED_AREA))
            {
                // The result is not used here
                shouldSkipAreaUpdate();
            }
        }
        return listChanged;
    }

    protected final boolean hasMultipleAreas()
    {
        // Example: one area with two sub-areas gives true, one area without sub-areas gives false,
        // and no areas give false.
        return areasInMap.size() > 1 || ((areasInMap.size() == 1) && !areasInMap.get(0).getSubAreas().isEmpty());
    }

    /**
     * Adds the option to the given set only when the condition holds, which lets subclasses build
     * their option set one condition at a time.
     */
    protected static void addOptionIf(boolean condition, LocationModifierOptions options,
            EnumSet<LocationModifierOptions> optionsSet)
    {
        if (condition)
        {
            optionsSet.add(options);
        }
    }

    /**
     * Saves every search-string edit and, unless search is manual, starts or defers a search
     * through getOrCreateBundle.
     */
    private final class SearchStringListener extends BaseSearchController$ModifierListener
    {
        private SearchStringListener()
        {
            super(BaseResultsListSearchController.this);
        }

        @Override
        public final void onModelChanged()
        {
            // Changes the controller marks as ignored are skipped, so updating the string from
            // code does not start a search.
            if (!isIgnoringChange())
            {
                String searchText = getSearchText();

                setSavedSearchString(searchText);

                if (!isManualSearch())
                {
                    getOrCreateBundle();
                }
            }
        }
    }
}
