/*
 * Runs the coordinate-entry search screen. A change to the search string goes through the string
 * listener to startCoordinateSearch, which clears old results and asks the search task to parse
 * the text within searchRadius, with this class as the listener. Matched or raw locations come
 * back through the callbacks, are turned into list items with icons and markers, and are added to
 * resultAdapter and sorted. Partial-match, invalid and error callbacks set the input warning and
 * hint, using fullMatchFound and lastCoordinateType, which are kept across saved instance state.
 * Change listeners are added in onCreateView and removed in detachView, and the results-list
 * callback is added in onResume and removed in onPause.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.ModelListAdapter.ModelAdapterItem;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SearchResultConvertor;
import com.obsatro.navui.sigappkit.search.providers.SearchResultModelListAdapter;
import com.obsatro.navui.sigappkit.search.providers.SigCoordinateSearchProvider;
import com.obsatro.navui.sigappkit.search.providers.SigSearchItem;
import com.obsatro.navui.sigappkit.search.providers.SigViewListAdapter;
import com.obsatro.navui.sigappkit.util.CoordinateFormattingUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.CitySearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask$CoordinateSearchListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchError;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchInformation;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchResultCode;
import com.obsatro.navui.taskkit.search.PoiCategorySearchResult;
import com.obsatro.navui.taskkit.search.PoiSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CoordinateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavOnSearchResultListListener;
import com.obsatro.navui.viewkit.NavSearchView;
import com.obsatro.navui.viewkit.ViewListAdapter;

import java.net.URI;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

/**
 * This class controls the Coordinate entry View.
 */
public class CoordinateSearchController extends BaseSearchController implements LocationSearchTask$CoordinateSearchListener,
        NavOnSearchResultListListener
{
    /**
     * Both icon URIs are resolved once from theme attribute names: raw results get the first and
     * map-matched results the second, as set in showCoordinateResult.
     */
    private static final URI RAW_RESULT_ICON_URI = ResourceUtils.attributeUriFromName("navui_coordinateRawResultIcon");
    private static final URI MAP_MATCHED_RESULT_ICON_URI = ResourceUtils.attributeUriFromName("navui_coordinateSearchMapMatchedResultIcon");

    /**
     * Created with this controller so that each change to the search string can read the text and
     * start a search here.
     */
    private final CoordinateSearchController$SearchStringListener searchStringListener = new CoordinateSearchController$SearchStringListener(this);

    /**
     * Created on the first setupResultColumns call and registered as a listener of resultAdapter,
     * then reused so it is registered only once.
     */
    private SigViewListAdapter listAdapter;

    /**
     * Set to true whenever a coordinate result is shown, and reset only when
     * onPartialCoordinateTypeMatch sees empty text. It changes which warning branch applies.
     */
    private boolean fullMatchFound;
    /**
     * Read from the theme in onCreateView, with a default of 30, and passed with each coordinate
     * query.
     */
    private float searchRadius;
    private final BaseSearchController$LocationModifierChangeListener modifierListener = new BaseSearchController$LocationModifierChangeListener(this);
    private final BaseSearchController$SelectionModeListener selectionModeListener = new BaseSearchController$SelectionModeListener(this);
    private final CoordinateSearchController$CoordinateItemComparator itemComparator = new CoordinateSearchController$CoordinateItemComparator();

    /**
     * The type from the previous partial-match callback. NOT_SET means the text was empty or no
     * callback has arrived yet. It is saved by its ordinal, so the order of the enum constants
     * matters when state is restored.
     */
    private CoordinateUtils.CoordinateType lastCoordinateType = CoordinateUtils.CoordinateType.NOT_SET;

    private final SearchResultModelListAdapter resultAdapter = new SearchResultModelListAdapter();
    /**
     * Used only to create the map pin markers that are attached to each result.
     */
    private final RendererContext.MapRenderer mapRenderer;

    public CoordinateSearchController(MasterController m, AppContext ac, SearchController.SearchListItemCallback c, RendererContext.MapRenderer renderer)
    {
        super(m, ac, c);
        mapRenderer = renderer;
    }

    @Override
    protected final void prepareSearch()
    {
    }

    @Override
    protected final void onSessionActive()
    {
        // Do nothing
    }

    @Override
    MasterController.ControllerType getControllerType()
    {
        return MasterController.ControllerType.COORDINATE_ENTRY;
    }

    /**
     * Runs once the tasks exist: it readies the result adapter, sets up the list columns, and
     * searches if text is already present.
     */
    @Override
    void onCreateTasks()
    {
        super.onCreateTasks();

        if (null != resultAdapter)
        {
            resultAdapter.init(getAppContext(), getContext());
        }

        setupResultColumns();
        searchIfPossible();
    }

    @Override
    final void releaseTasks()
    {
        super.releaseTasks();
        if (null != resultAdapter)
        {
            resultAdapter.release();
        }
    }

    /**
     * When handleBack does not handle the resume, this restores the coordinate screen state,
     * registers for result-list callbacks, and puts focus on the search field.
     */
    @Override
    void onResume()
    {
        super.onResume();
        if (!handleBack())
        {
            // A missing saved string becomes empty text, so the view model never receives null.
            String text = (null == getSavedSearchString()) ? "" : getSavedSearchString();
            viewModel.setSearchString(text);
            viewModel.setInputAction(NavInputField$InputAction.COORDINATE);
            viewModel.setLocationModifierType(LocationModifiers.LocationModifierType.USING_COORDINATES);
            viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
            // Paired with the removal in onPause, so list callbacks reach this controller only
            // while it is resumed.
            viewModel.addModelCallback(NavSearchView$Attributes.RESULTS_LIST_CALLBACK, this);

            restoreModifier();
            // only search again when there are no results yet
            if (null == resultAdapter || resultAdapter.getAllItems().isEmpty())
            {
                searchIfPossible();
            }
            listItemCallback.setSearchStringFocus();
        }
    }

    @Override
    void onPause()
    {
        super.onPause();

        // Hides the keyboard and clears any input warning so neither is left showing on the next
        // screen.
        listItemCallback.hideSoftInput();
        viewModel.setInputWarning(false);
        viewModel.removeModelCallback(NavSearchView$Attributes.RESULTS_LIST_CALLBACK, this);
    }

    @Override
    void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (outState != null)
        {
            // The same keys are read back in onCreate. The type is stored as its ordinal because
            // the Bundle holds an int.
            outState.putBoolean(buildStateKey("gotFullMatch"), fullMatchFound);
            outState.putInt(buildStateKey("lastPartialMatch"), lastCoordinateType.ordinal());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState)
        {
            fullMatchFound = savedInstanceState.getBoolean(buildStateKey("gotFullMatch"), false);
            final int ordinal = savedInstanceState.getInt(buildStateKey("lastPartialMatch"), 0);
            // The ordinal indexes values() directly. A missing key gives 0, which picks whichever
            // constant CoordinateType declares first.
            lastCoordinateType = CoordinateUtils.CoordinateType.values()[ordinal];
        }
    }

    @Override
    void onCreateView(Context appContext, SearchViewModelController v)
    {
        super.onCreateView(appContext, v);

        // Theme.getInteger gives an int, which is widened to the float radius used by each query.
        searchRadius = Theme.getInteger(appContext, R.attr.navui_coordinateSearchRadius, 30);

        // The search-string listener is the only path from typing to startCoordinateSearch. All
        // three listeners are removed again in detachView.
        v.addChangeListener(NavSearchView$Attributes.SEARCH_STRING, searchStringListener);
        v.addChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, modifierListener);
        v.addChangeListener(NavSearchView$Attributes.SELECTION_MODE, selectionModeListener);

        viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
        viewModel.setFilter(null, null);

        if (getSearchTask() != null)
        {
            // The adapter is readied here only if the tasks already exist. Otherwise onCreateTasks
            // does it later.
            resultAdapter.init(getAppContext(), getContext());
        }

        // UNKNOWN gives the general hint, which shows the current position in all three formats.
        updateHint(CoordinateUtils.CoordinateType.UNKNOWN);
        setupResultColumns();
    }

    @Override
    final void detachView()
    {
        // The listeners are removed before the string is set to empty, so clearing the text cannot
        // trigger another search through searchStringListener.
        viewModel.removeChangeListener(NavSearchView$Attributes.SEARCH_STRING, searchStringListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, modifierListener);
        viewModel.removeChangeListener(NavSearchView$Attributes.SELECTION_MODE, selectionModeListener);
        viewModel.setSearchString("");
        // Releases the Location2 of each result before the adapter is emptied.
        clearResults();

        super.detachView();
    }

    @Override
    protected final EnumSet<SearchProvider.SearchProviderCapability> getPrimaryCapabilities()
    {
        return null;
    }

    @Override
    protected final NavInputField$InputAction getInputAction()
    {
        return NavInputField$InputAction.COORDINATE;
    }

    @Override
    protected final List<ModelListAdapter> getModelAdapters()
    {
        // Each call returns a new one-element list that holds the same resultAdapter.
        final List<ModelListAdapter> modelAdapters = new ArrayList<ModelListAdapter>(1);
        modelAdapters.add(resultAdapter);
        return modelAdapters;
    }

    @Override
    protected final SearchResult getActiveResult()
    {
        return null;
    }

    @Override
    public void onSearchAddressResult(LocationSearchTask$SearchQuery searchQuery, List<AddressSearchResult> searchResults)
    {
        // Coordinate searches report only through the coordinate callbacks. Each string-search
        // callback from the listener interface throws if it is ever called.
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    @Override
    public void onSearchCityResult(LocationSearchTask$SearchQuery searchQuery, List<CitySearchResult> searchResults)
    {
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    @Override
    public void onSearchPoiResult(LocationSearchTask$SearchQuery searchQuery, List<PoiSearchResult> searchResults)
    {
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    @Override
    public void onSearchPoiCategoryResult(LocationSearchTask$SearchQuery searchQuery, List<PoiCategorySearchResult> searchCategoryResults)
    {
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    @Override
    public void onSearchComplete(LocationSearchTask$SearchQuery searchQuery, int resultCount, LocationSearchTask$SearchResultCode endCondition)
    {
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    @Override
    public void onSearchInformation(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchInformation searchInformation, String searchInfoDetails, SearchResult searchResult)
    {
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    @Override
    public void onSearchError(LocationSearchTask$SearchQuery searchQuery, LocationSearchTask$SearchError errorCode)
    {
        throw new IllegalStateException("SearchStringResultListener results for coordinate search!");
    }

    /**
     * Ignores a null result or one without a location. Otherwise it turns off the warning,
     * switches to suggestions, and marks a full match. It converts the result, tags it with the
     * type parsed from the text, and picks the marker and icon by raw. Results build up until
     * clearResults runs, so a raw result and a map-matched result for the same text can both
     * appear, sorted by itemComparator.
     */
    private void showCoordinateResult(String searchText, SearchResult searchResult, boolean raw)
    {
        if (searchResult != null && searchResult.getLocation() != null)
        {
            viewModel.setInputWarning(false);
            viewModel.setSelectionMode(NavSearchView.SelectionMode.SUGGESTIONS, true);
            fullMatchFound = true;
            final SigSearchItem result = SearchResultConvertor.convertSearchResult(searchResult, context, null, null);
            // The type is worked out again from the text passed with the callback, not taken from
            // lastCoordinateType.
            result.putObject("com.obsatro.navui.appkit.search.COORDINATE_TYPE_KEY", CoordinateUtils.getCoordinateType(searchText));
            if (raw)
            {
                result.putObject("com.obsatro.navui.appkit.search.MAP_PIN_ICON_URI_KEY", mapRenderer.getMapVisualControl().newCustomMapMarker(
                        CustomMapMarker$Icon.NON_MAP_MATCHED_POINT));
                result.putObject("com.obsatro.navui.appkit.search.RESULTS_ICON_URI_KEY", RAW_RESULT_ICON_URI);
            }
            else
            {
                result.putObject("com.obsatro.navui.appkit.search.MAP_PIN_ICON_URI_KEY", mapRenderer.getMapVisualControl().newCustomMapMarker(
                        CustomMapMarker$Icon.MAP_MATCHED_POINT));
                result.putObject("com.obsatro.navui.appkit.search.RESULTS_ICON_URI_KEY", MAP_MATCHED_RESULT_ICON_URI);
            }
            resultAdapter.addItem(result);
            if (null != resultAdapter && null != itemComparator)
            {
                resultAdapter.sort(itemComparator);
            }
            // Sorting comes before notification, so the list is redrawn only once, already in
            // order.
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs completion when event logging is on, then drops the result if the user has changed the
     * text since the query was made, so an old reply cannot add a stale item.
     */
    @Override
    public void onMapMatchedLocationFound(String searchText, SearchResult searchResult)
    {
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.SEARCH_COMPLETE);
        }

        if (ComparisonUtil.isEqual(searchText, getSearchText()))
        {
            showCoordinateResult(searchText, searchResult, false);
        }
    }

    @Override
    public void onRawLocationFound(String searchText, SearchResult searchResult)
    {
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.SEARCH_COMPLETE);
        }

        // The same check against stale text as for map-matched results, but the result is shown
        // with the raw marker and icon.
        if (ComparisonUtil.isEqual(searchText, getSearchText()))
        {
            showCoordinateResult(searchText, searchResult, true);
        }
    }

    @Override
    public void onCoordinateValuesInvalid(String searchText)
    {
        // Flags the input and shows the out-of-range hint. No result is added.
        viewModel.setInputWarning(true);
        showHint(context.getString(R.string.navui_location_coordinate_entry_out_of_range_er3));
    }

    @Override
    public void onPartialCoordinateTypeMatch(String searchText, CoordinateUtils.CoordinateType coordinateType)
    {
        if (Log.entryEnabled)
        {
            final StringBuilder sb = new StringBuilder("onPartialCoordinateTypeMatch type:");
            sb.append(lastCoordinateType);
            sb.append(" => ");
            sb.append(coordinateType);
        }

        // The order of the branches matters. First, the warning is cleared when a recognised type
        // arrives with no full match, when the text is empty, or when there is no earlier type.
        // Next, if the type has just become UNKNOWN after a known one, the warning depends on
        // whether the text can still match the earlier type. For example, last DECIMAL_DEGREES
        // with a new UNKNOWN report asks canMatchCoordinateType(DECIMAL_DEGREES, text).
        if ((!fullMatchFound && coordinateType != CoordinateUtils.CoordinateType.UNKNOWN) ||
            searchText.isEmpty() ||
            lastCoordinateType == CoordinateUtils.CoordinateType.NOT_SET)
        {
            viewModel.setInputWarning(false);
        }
        else if (!fullMatchFound &&
                 lastCoordinateType != CoordinateUtils.CoordinateType.UNKNOWN &&
                 coordinateType == CoordinateUtils.CoordinateType.UNKNOWN && !searchText.isEmpty())
        {
            if (!CoordinateUtils.canMatchCoordinateType(lastCoordinateType, searchText))
            {
                viewModel.setInputWarning(true);
            }
            else
            {
                viewModel.setInputWarning(false);
            }
        }
        else if (fullMatchFound)
        {
            viewModel.setInputWarning(true);
        }
        else if (!searchText.isEmpty() && CoordinateUtils.stringContainsCommonCoordinateError(searchText))
        {
            viewModel.setInputWarning(true);
        }
        else
        {
            viewModel.setInputWarning(false);
        }

        // Emptying the field ends the full-match state, so the next entry is judged from scratch.
        if (searchText.isEmpty() && fullMatchFound)
        {
            fullMatchFound = false;
        }
        updateHint(coordinateType);

        // Stored after the decision, so the next callback compares against this one. Empty text
        // resets it to NOT_SET, which makes the first branch clear the warning.
        if (searchText.isEmpty())
        {
            lastCoordinateType = CoordinateUtils.CoordinateType.NOT_SET;
        }
        else
        {
            lastCoordinateType = coordinateType;
        }
    }

    @Override
    public void onCoordinateOutOfMapBounds(String searchText)
    {
        // Shows the out-of-map warning and hint. No result is added.
        viewModel.setInputWarning(true);
        showHint(context.getString(R.string.navui_location_coordinate_entry_out_of_active_map_er4));
    }

    @Override
    public void onCoordinateSearchError(String searchText, CoordinateUtils.CoordinateParseError error)
    {
        // Only the three too-many-digits errors raise the warning and hint here. Any other parse
        // error leaves the screen unchanged.
        if (error == CoordinateUtils.CoordinateParseError.TOO_MANY_DIGITS_LATITUDE ||
            error == CoordinateUtils.CoordinateParseError.TOO_MANY_DIGITS_LONGITUDE ||
            error == CoordinateUtils.CoordinateParseError.TOO_MANY_NUMBERS)
        {
            viewModel.setInputWarning(true);
            showHint(context.getString(R.string.navui_location_coordinate_entry_decimal_coordinate_too_many_digits_er5));
        }
    }

    @Override
    public void onItemClick(View view, Object listItem, int index)
    {
        // Each list item is expected to be a ModelAdapterItem. Its SearchResult is passed to a new
        // map-view controller, and an item without a SearchItem is ignored.
        final ModelListAdapter.ModelAdapterItem adapterItem = (ModelListAdapter.ModelAdapterItem) listItem;
        final SearchItem searchItem = adapterItem.getItem();
        if (searchItem != null)
        {
            masterController.pushNewController(MasterController.ControllerType.MAP_VIEW,
                    (SearchResult) searchItem.getValue("com.obsatro.navui.appkit.search.SEARCH_RESULT_KEY"), null);
        }
    }

    @Override
    public void onItemSelected(View view, Object listItem, int index)
    {
    }

    @Override
    public void onScroll(NavList view)
    {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, NavOnListListener.ScrollState scrollState)
    {
    }

    @Override
    public void onVerticalScrollChanged(View view)
    {
    }

    @Override
    public void onHorizontalScrollChanged(View view, int scrollDelta)
    {
    }

    @Override
    public void onItemTouch(View view, Object listItem, int index, MotionEvent motionEvent)
    {

    }

    @Override
    public boolean onBackPressed()
    {
        // In map mode, back returns to the list and keeps focus on the field, and the press is
        // consumed.
        if (viewModel.getItemScreenMode() == NavItemScreenMode.ITEMS_ON_MAP)
        {
            viewModel.setScreenMode(SearchScreen$ScreenMode.ITEMS_AS_LIST);
            listItemCallback.setSearchStringFocus();
            return true;
        }
        else
        {
            listItemCallback.hideSoftInput();
            // NAV4 boards get a delay before the controller is popped
            int timeToWait = 0;
            // Upper-casing with Locale.ENGLISH keeps the board-name check independent of the
            // device language. Only boards whose name contains NAV4 get the 300 delay, and all
            // others pop at 0.
            if (Build.BOARD.toUpperCase(Locale.ENGLISH).contains("NAV4"))
            {
                timeToWait = 300;
            }
            // timeToWait is assigned twice, so a final copy is needed for the anonymous Runnable
            // to capture it.
            final int finalTimeToWait = timeToWait;

            listItemCallback.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    masterController.popCurrentController();
                }
            }, finalTimeToWait);
        }
        // Worked out straight away, before the posted pop runs, so it uses this controller's
        // current stack position. It returns false only when the controller is at the bottom,
        // index 0.
        return masterController.getControllerIndexInStack(this) != 0;
    }

    /**
     * Does nothing without a search task. Otherwise it turns on automatic map bound updates,
     * clears and releases the previous results, and sends the query. The results then arrive
     * asynchronously through the listener callbacks.
     */
    final void startCoordinateSearch(String text)
    {
        if (getSearchTask() != null)
        {
            masterController.setAutomaticMapDisplayBoundUpdates(true);
            clearResults();

            getSearchTask().getLocationByCoordinateString(text, searchRadius, this);
        }
    }

    private void searchIfPossible()
    {
        // Searches only when the task, the view model and non-empty text are all present. In any
        // other case it just shows the general hint.
        if (getSearchTask() != null && viewModel != null && ComparisonUtil.isNotEmpty(getSearchText()))
        {
            startCoordinateSearch(getSearchText());
        }
        else
        {
            updateHint(CoordinateUtils.CoordinateType.UNKNOWN);
        }
    }

    @Override
    final BaseSearchController$MapOverlayBehaviour getMapOverlayBehaviour()
    {
        return BaseSearchController$MapOverlayBehaviour.REPLACE;
    }

    private void setupResultColumns()
    {
        // Every call builds the column lists again, with the one shared list adapter and a new
        // coordinate search provider.
        List<ViewListAdapter> viewAdapters = new ArrayList<ViewListAdapter>();

        if (listAdapter == null)
        {
            listAdapter = new SigViewListAdapter(resultAdapter, getAppContext().getViewKit(), getContext());
            resultAdapter.registerModelListAdapterListener(listAdapter);
        }

        viewAdapters.add(listAdapter);

        List<SearchProvider> searchProviders = new ArrayList<SearchProvider>();
        searchProviders.add(new SigCoordinateSearchProvider());
        viewModel.setResultColumns(viewAdapters, searchProviders);
    }

    private void clearResults()
    {
        for (ModelListAdapter.ModelAdapterItem adapterItem : resultAdapter.getAllItems())
        {
            final SearchItem searchItem = adapterItem.getItem();

            if (searchItem != null)
            {
                // Each item's Location2 is released before the adapter drops the item, so no
                // location outlives its result.
                final Location2 location = (Location2) searchItem.getValue("com.obsatro.navui.appkit.search.LOCATION_KEY");
                if (location != null)
                {
                    location.release();
                }
            }
        }

        resultAdapter.clear();
        resultAdapter.notifyDataSetChanged();
    }

    private void updateHint(CoordinateUtils.CoordinateType type)
    {
        // Without a current-position task no hint is shown. Otherwise the user's current position
        // is formatted in the requested type and used as the example inside the hint text.
        final CurrentPositionTask currentPositionTask = getCurrentPositionTask();
        if (currentPositionTask != null)
        {
            Position userLocation = currentPositionTask.getCurrentPosition();
            Locale locale = context.getResources().getConfiguration().locale;
            String coordinates = CoordinateFormattingUtils.formatLatLongString(locale, context,
                    userLocation.getLatitude(), userLocation.getLongitude(), type);
            String hint;
            switch (type)
            {
                case UNKNOWN:
                    hint = String.format(locale, context.getString(R.string.navui_location_coordinate_entry_hint_text_hd),
                            CoordinateFormattingUtils.formatLatLongString(locale, context, userLocation.getLatitude(),
                                    userLocation.getLongitude(), CoordinateUtils.CoordinateType.DECIMAL_DEGREES),
                            CoordinateFormattingUtils.formatLatLongString(locale, context, userLocation.getLatitude(),
                                    userLocation.getLongitude(), CoordinateUtils.CoordinateType.DEGREES_MINS_SECS),
                            CoordinateFormattingUtils.formatLatLongString(locale, context, userLocation.getLatitude(),
                                    userLocation.getLongitude(), CoordinateUtils.CoordinateType.GPS_COORDINATES));
                    break;

                case GPS_COORDINATES:
                    hint = String.format(locale, context.getString(R.string.navui_location_coordinate_entry_gps_hint_text_hc), coordinates);
                    break;

                case DEGREES_MINS_SECS:
                    hint = String.format(locale, context.getString(R.string.navui_location_coordinate_entry_degrees_minutes_seconds_hint_text_hb),
                            coordinates);
                    break;

                case DECIMAL_DEGREES:
                    hint = String.format(locale, context.getString(R.string.navui_location_coordinate_entry_decimal_hint_text_ha), coordinates);
                    break;

                // NOT_SET and any other type not listed above throw, so callers must pass UNKNOWN
                // or one of the three concrete formats.
                default:
                    throw new IllegalStateException("Invalid coordinate type");
            }

            showHint(hint);
        }
    }

    private void showHint(String hint)
    {
        // The selection mode is switched to the detailed hint before the text is set, so the hint
        // replaces any suggestions being shown.
        viewModel.setSelectionMode(NavSearchView.SelectionMode.DETAILED_SEARCH_HINT, true);
        viewModel.setDetailedSearchHint(hint);
    }
}
