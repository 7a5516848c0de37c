package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$ExtChangeListener;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavSpecialButton;
import com.obsatro.navui.library.R;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.search.SearchParametersHelper;
import com.obsatro.navui.sigappkit.search.SigSearchProviderManager;
import com.obsatro.navui.sigappkit.search.SigSearchProviderSession;
import com.obsatro.navui.sigappkit.search.providers.SigBaseSearchProvider;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.SearchMode;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.LocationSearchTask$PoiCategoriesChangedListener;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchOptions;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchQuery;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchSession;
import com.obsatro.navui.taskkit.search.LocationSearchTask$SearchStringResultListener;
import com.obsatro.navui.taskkit.search.SearchArea;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.taskkit.search.SearchResult$ResultType;
import com.obsatro.navui.taskkit.search.SearchResult$SerializableSearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.ISO3166Util;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

/**
 * Base class for all the search controllers.
 */
public abstract class BaseSearchController implements
        SearchProvider.SearchEventCallback,
        LocationSearchTask$PoiCategoriesChangedListener,
        LocationSearchTask$SearchStringResultListener,
        AppContext$ExtChangeListener {

    /**
     * Clears the pending input action once a new controller has been pushed.
     */
    protected final MasterController.OnNewControllerPushedListener newControllerListener =
            new BaseSearchController$1(this);

    /**
     * The option sets below are per location modifier. buildSearchOptions only copies them into a
     * fresh set with addAll, so these shared constants are never changed. Only the whole-map set
     * searches post codes.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> WHOLE_MAP_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS,
                    LocationSearchTask$SearchOptions.SEARCH_POST_CODES, LocationSearchTask$SearchOptions.SEARCH_WHOLE_MAP);

    private static final EnumSet<LocationSearchTask$SearchOptions> NEAR_ME_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS,
                    LocationSearchTask$SearchOptions.SEARCH_NEAR_ME);

    private static final EnumSet<LocationSearchTask$SearchOptions> NEAR_DESTINATION_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS,
                    LocationSearchTask$SearchOptions.SEARCH_NEAR_ROUTE_DESTINATION);

    private static final EnumSet<LocationSearchTask$SearchOptions> NEAR_POINT_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);

    /**
     * Used for IN_CITY and IN_PRESPECIFIED_AREA when the view is neither in address options mode
     * nor holding a crossing string.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> POI_ONLY_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_POIS,
                    LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);

    private static final EnumSet<LocationSearchTask$SearchOptions> ADDRESS_ONLY_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES);

    /**
     * Used only when a POI category or category type is set. Without one, along-route searches ask
     * only for POI suggestions.
     */
    private static final EnumSet<LocationSearchTask$SearchOptions> ALONG_ROUTE_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_ALONG_ROUTE,
                    LocationSearchTask$SearchOptions.IGNORE_POI_CATEGORY_WAYPOINTS);

    private static final EnumSet<LocationSearchTask$SearchOptions> NEAR_DEPARTURE_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS,
                    LocationSearchTask$SearchOptions.SEARCH_NEAR_DEPARTURE_POINT);

    private static final EnumSet<LocationSearchTask$SearchOptions> USING_COORDINATES_OPTIONS =
            EnumSet.of(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES, LocationSearchTask$SearchOptions.SEARCH_CITIES,
                    LocationSearchTask$SearchOptions.SEARCH_POIS, LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);

    protected final MasterController masterController;
    protected final SearchController.SearchListItemCallback listItemCallback;
    /**
     * Providers of the running query that have not yet reported completion. When the set becomes
     * empty, onSearchComplete releases the query.
     */
    private final Set<SearchProvider> pendingProviders = new HashSet<SearchProvider>();
    protected SearchViewModelController viewModel;
    protected final AppContext appContext;
    protected final SystemSettings systemSettings;

    protected LocationModifiers.LocationModifierType locationModifier;
    private LocationModifiers.LocationModifierType savedLocationModifier;
    private String savedSearchString;
    protected String searchString;
    /** Whether to suggest another location modifier when no results are found. */
    protected boolean noResultsSuggestModifier;
    /**
     * Null means no edit mode has been decided yet; isEditMode then falls back to the keep flag
     * and the screen mode. Once onCreate restores a bundle, this is never null again.
     */
    private Boolean editMode;

    protected BaseSearchController$InputMethodActiveAction pendingInputAction;

    private final NavOnClickListener locationModifierClickListener =
            new BaseSearchController$LocationModifierButtonClickListener(this);
    private final BaseSearchController$LocationModifierSaver locationModifierSaver =
            new BaseSearchController$LocationModifierSaver(this);
    private final BaseSearchController$ScreenModeFramerateCapAdjuster framerateCapAdjuster =
            new BaseSearchController$ScreenModeFramerateCapAdjuster(this);
    private boolean isActive;
    private Bundle controllerBundle;
    private Bundle argumentBundle;

    private final BaseSearchController$InputMethodActiveChangeListener inputMethodListener =
            new BaseSearchController$InputMethodActiveChangeListener(this);
    /**
     * The restored task-dependent result, read from the controller bundle. It is restored whenever
     * the prerequisite task is created; this field is used to store the serialized result until
     * then.
     */
    private SearchResult$SerializableSearchResult restoredResult;
    /**
     * Set in onCreateTasks and cleared in releaseTasks. startSearch throws while this is false,
     * and restoreSession does nothing.
     */
    private boolean tasksCreated;

    // Restored from and saved to the instance state bundle
    private PoiCategory poiCategory;
    /**
     * Package-private because BaseSearchController$PoiCategorySetter writes these two fields from
     * its callback.
     */
    PoiCategory.CategoryType categoryType;
    String categoryName;
    /**
     * Stops the same session being persisted twice. onCreateTasks clears it, so the next
     * releaseTasks or save persists again.
     */
    private boolean sessionSaved;
    private boolean sessionPersisted;

    private SigSearchProviderSession searchSession;

    private RouteGuidanceTask routeGuidanceTask;
    private MapSelectionTask mapSelectionTask;
    LocationSearchTask$SearchSession houseNumberSession;
    /**
     * The query sent to the providers. Null while no provider search is running, and unused while
     * a house number session is active.
     */
    private LocationSearchTask$SearchQuery pendingQuery;
    private boolean manualSearch;
    private boolean filterMode;
    private boolean flagged;
    private boolean predefinedSearch;
    private final SigSearchProviderManager providerManager;

    private EnumSet<SearchProvider.SearchProviderCapability> primaryCapabilities;
    private EnumSet<SearchProvider.SearchProviderCapability> secondaryCapabilities;

    private EnumSet<LocationModifiers.LocationModifierType> supportedModifiers;

    private SearchResult searchResult;
    private SearchResult previousResult;

    /**
     * The current search result, restored from the serializable counterpart upon the availability
     * of the tasks.
     */
    private SearchResult currentResult;

    private boolean showPointOnMap;

    protected Wgs84Coordinate pointOnMap;

    /**
     * Create a new instance of the specified controller type.
     *
     * @param masterController   The master controller.
     * @param appContext         The search context.
     * @param listItemCallback   The call back.
     */
    BaseSearchController(final MasterController masterController,
                         final AppContext appContext, final SearchController.SearchListItemCallback listItemCallback) {
        // The provider manager is keyed by the concrete subclass name, so each controller type
        // gets its own provider state.
        this.masterController = masterController;
        this.listItemCallback = listItemCallback;
        this.appContext = appContext;
        systemSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        providerManager = new SigSearchProviderManager(this.appContext, this.getClass().getCanonicalName());
    }

    protected final LocationSearchTask getSearchTask() {
        return masterController.getSearchTask();
    }

    protected final RouteGuidanceTask getRouteGuidanceTask() {
        return masterController.getRouteGuidanceTask();
    }

    protected final CurrentPositionTask getCurrentPositionTask() {
        return masterController.getCurrentPositionTask();
    }

    protected final SearchLoggingTask getSearchLoggingTask() {
        return masterController.getSearchLoggingTask();
    }

    private PoiIconTask getPoiIconTask() {
        return masterController.getPoiIconTask();
    }

    /**
     * Get the map selection task.
     * @return The map selection task.
     */
    protected final MapSelectionTask getMapSelectionTask() {
        return mapSelectionTask;
    }

    /**
     * Restore the given bundle to this object. This stores the bundle as an argument bundle.
     *
     * @param arguments The bundle the arguments are passed in, may be null.
     */
    void restoreArguments(final Bundle arguments) {
        // Kept even when null, so isKeepSearchString and isKeepLocationModifier then return false.
        argumentBundle = arguments;
        if (arguments != null) {
            final LocationSearchTask searchTask = getSearchTask();
            if (searchTask != null) {
                if (arguments.containsKey("ARGUMENT_BUNDLE_KEY")) {
                    final SearchResult currentSearchResult = searchTask.retrieveSearchResult(
                            (SearchResult$SerializableSearchResult) arguments.getSerializable("ARGUMENT_BUNDLE_KEY"));
                    // setCurrentResult stores a copy, so the instance retrieved here is released
                    // straight after.
                    setCurrentResult(currentSearchResult);
                    if (currentSearchResult != null) {
                        currentSearchResult.release();
                    }
                }
            } else {
                // Without a search task, the stored result cannot be resolved, so any current
                // result is dropped.
                setCurrentResult((SearchResult) null);
            }

            // Only values present in the bundle overwrite state. Absent keys leave the edit mode,
            // category and search string as they were.
            final Boolean editModeValue = (Boolean) arguments.getSerializable("EDIT_MODE_BUNDLE_KEY");
            if (editModeValue != null) {
                editMode = editModeValue;
            }

            final PoiCategory category = (PoiCategory) arguments.getSerializable("POI_CATEGORY_BUNDLE_KEY");
            if (category != null) {
                setPoiCategory(category);
            }

            final String search = arguments.getString("SEARCH_STRING");
            if (search != null) {
                setSearchStringAndView(search);
            }
        }
    }

    /**
     * Build a bundle to save the state of this object when the app stops.
     *
     * @return A new bundle with all the required state or the bundle passed in by the
     *         caller if there isn't anything to add.
     */
    final Bundle buildSaveBundle() {
        // Returns the stored controller bundle, which may be null, unless there is a previous
        // result to add. In that case a bundle is created on demand.
        Bundle bundle = controllerBundle;
        if (previousResult != null) {
            bundle = getOrCreateBundle();
            bundle.putSerializable("ARGUMENT_BUNDLE_KEY", previousResult.persist());
        }
        return bundle;
    }

    /**
     * Sets the current result, for which a copy will be stored. Any current result will be released.
     * @param result The {@link SearchResult} to set.
     */
    protected final void setCurrentResult(final SearchResult result) {
        // The copy is taken before the old result is released. Passing the current result itself
        // therefore still works.
        final SearchResult newResult = (result != null) ? result.copy() : null;
        if (currentResult != null) {
            currentResult.release();
        }
        currentResult = newResult;
    }

    /**
     * Sets the previous result, for which a copy will be stored. Any previous result will be released.
     * @param result The {@link SearchResult} to set.
     */
    protected final void setPreviousResult(final SearchResult result) {
        // Same copy-before-release order as setCurrentResult, so passing previousResult itself is
        // allowed.
        final SearchResult newResult = (result != null) ? result.copy() : null;
        if (previousResult != null) {
            previousResult.release();
        }
        previousResult = newResult;
        if (Log.debugEnabled && result != null) {
            new StringBuilder("Returning result ").append(result.getResultType()).append(" to previous controller");
        }
    }

    /**
     * Get the previous result.
     * @return The previous search result, or {@code null} if none has been set.
     */
    final SearchResult getPreviousResult() {
        return previousResult;
    }

    /**
     * Get the currently active result.
     * @return The currently active search result, or {@code null} if none has been set yet.
     */
    final SearchResult getCurrentResult() {
        return currentResult;
    }

    protected final boolean isKeepSearchString() {
        return ((argumentBundle != null) && argumentBundle.getBoolean("KEEP_SEARCH_STRING_KEY", false));
    }

    protected final boolean isKeepLocationModifier() {
        return ((argumentBundle != null) && argumentBundle.getBoolean("KEEP_LOCATION_MODIFIER_KEY", false));
    }

    protected final void setKeepSearchString() {
        getOrCreateBundle().putBoolean("KEEP_SEARCH_STRING_KEY", true);
    }

    protected final void setKeepLocationModifier() {
        getOrCreateBundle().putBoolean("KEEP_LOCATION_MODIFIER_KEY", true);
    }

    protected final void putPoiCategory(final Bundle bundle) {
        if (poiCategory != null) {
            bundle.putSerializable("POI_CATEGORY_BUNDLE_KEY", poiCategory);
        }
    }

    protected final void putSearchString(final Bundle bundle) {
        // Needs an attached view model; calling this after detachView throws.
        final String displayString = viewModel.getSearchString();
        if (displayString != null) {
            bundle.putString("SEARCH_STRING", displayString);
        }
    }

    /** Restore information included in the Bundle to controller fields. */
    void onCreate(final Bundle bundle) {
        // All keys go through buildStateKey, which includes the stack index. A bundle therefore
        // only restores into a controller at the same position in the stack.
        if (bundle != null) {
            locationModifier = (LocationModifiers.LocationModifierType)
                    bundle.getSerializable(buildStateKey("SEARCH_MODE"));

            restoredResult =
                    (SearchResult$SerializableSearchResult) bundle.getSerializable(buildStateKey(".ARGUMENT_RESULT"));
            // Resolves only if the search task already exists. Otherwise the serialized result
            // stays in restoredResult until onCreateTasks.
            restoreSearchResult();

            pointOnMap = (Wgs84Coordinate) bundle.getSerializable(buildStateKey(".POINT_ON_MAP"));
            poiCategory = (PoiCategory) bundle.getSerializable(buildStateKey(".POI_CATEGORY_KEY"));
            categoryType = (PoiCategory.CategoryType) bundle.getSerializable(buildStateKey(".POI_CATEGORY_TYPE_KEY"));
            categoryName = bundle.getString(buildStateKey(".POI_CATEGORY_STRING_KEY"));
            savedSearchString = bundle.getString(buildStateKey("SAVED_SEARCH_STRING"));
            savedLocationModifier = (LocationModifiers.LocationModifierType)
                    bundle.getSerializable(buildStateKey(".LOCATION_MODIFIER_PAUSE"));
            showPointOnMap = bundle.getBoolean(buildStateKey(".SHOW_POINT_ON_MAP_KEY"),
                    Boolean.FALSE);
            // Defaults to false when absent, so after any restore editMode is non-null.
            editMode = bundle.getBoolean(buildStateKey(".SAVED_INPUT_MODE"),
                    Boolean.FALSE);
            providerManager.restorePersistedSessionState(bundle);
        }
    }

    /** Attaches the view model and registers the listeners on it. */
    void onCreateView(final Context context, final SearchViewModelController viewModel) {
        // restoreSession needs both the context and the tasks. It is called from here and from
        // onCreateTasks, so whichever runs second creates the session.
        this.context = context;
        providerManager.setContext(context);
        this.viewModel = viewModel;
        updateMaxSearchLength();
        this.viewModel.addChangeListener(NavSearchView$Attributes.INPUT_METHOD_ACTIVE, inputMethodListener);
        this.viewModel.addChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, locationModifierSaver);
        this.viewModel.addChangeListener(NavSearchView$Attributes.ITEM_SCREEN_MODE, framerateCapAdjuster);
        restoreSession();
    }

    /** Release references to the view and remove and listeners added from onCreateView. */
    void detachView() {
        viewModel.removeChangeListener(NavSearchView$Attributes.INPUT_METHOD_ACTIVE, inputMethodListener);
        // The debounced search reads the view model, so it must be removed before the view model
        // is nulled below.
        listItemCallback.removeRunnable(searchRunnable);
        viewModel.removeChangeListener(NavSearchView$Attributes.LOCATION_MODIFIER_TYPE, locationModifierSaver);
        viewModel.removeChangeListener(NavSearchView$Attributes.ITEM_SCREEN_MODE, framerateCapAdjuster);
        viewModel = null;
    }

    /** Save non-task/view dependent information to the Bundle. */
    void onSaveInstanceState(final Bundle outState) {
        if (outState != null) {
            if (locationModifier != null) {
                outState.putSerializable(buildStateKey("SEARCH_MODE"), locationModifier);
            }
            // The live result is preferred. If the tasks were never created, the unresolved
            // restoredResult is written back so it survives repeated saves.
            if (currentResult != null) {
                outState.putSerializable(buildStateKey(".ARGUMENT_RESULT"),
                        currentResult.persist());
            } else if (restoredResult != null) {
                outState.putSerializable(buildStateKey(".ARGUMENT_RESULT"), restoredResult);
            }
            if (pointOnMap != null) {
                outState.putSerializable(buildStateKey(".POINT_ON_MAP"), pointOnMap);
            }
            if (savedLocationModifier != null) {
                outState.putSerializable(buildStateKey(".LOCATION_MODIFIER_PAUSE"),
                        savedLocationModifier);
            }
            if (poiCategory != null) {
                outState.putSerializable(buildStateKey(".POI_CATEGORY_KEY"),
                        poiCategory);
            }
            if (categoryType != null) {
                outState.putSerializable(buildStateKey(".POI_CATEGORY_TYPE_KEY"),
                        categoryType);
            }
            if (categoryName != null) {
                outState.putString(buildStateKey(".POI_CATEGORY_STRING_KEY"),
                        categoryName);
            }
            if(savedSearchString != null) {
                outState.putString(buildStateKey("SAVED_SEARCH_STRING"), savedSearchString);
            }
            if(editMode != null) {
                outState.putBoolean(buildStateKey(".SAVED_INPUT_MODE"), editMode);
            }
            outState.putBoolean(buildStateKey(".SHOW_POINT_ON_MAP_KEY"), showPointOnMap);

            // Persist the session state of search providers.
            persistSession();
            // persistSession runs first so the manager's saved state includes this controller's
            // session.
            providerManager.savePersistedSessionState(outState);
        }
    }

    /**
     * We let the subclasses decide whether or not they wish to intercept this.
     *
     * @return False here, we don't want to explicitly stop back press handling.
     */
    boolean onBackPressed() {
        return false;
    }

    protected final boolean isTasksCreated() {
        return tasksCreated;
    }

    /** Initialise controller logic/tasks connected to the view model. */
    void onCreateTasks() {
        routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        mapSelectionTask = appContext.getTaskKit().newTask(MapSelectionTask.class);
        // Must be set before restoreSearchResult, dispatchLocationModifierSearch and
        // restoreSession, which all depend on the tasks existing.
        tasksCreated = true;

        restoreSearchResult();
        updateMaxSearchLength();
        if (isActive) {
            dispatchLocationModifierSearch();
        }
        restoreSession();
        appContext.addExtChangeListener(this);
        // Allows the next releaseTasks or onSaveInstanceState to persist the session again.
        sessionSaved = false;
        getSearchTask().addPoiCategoriesChangedListener(this);

        // Refresh the POI category
        if (poiCategory != null) {
            // The category may have been replaced while the tasks were down; this swaps in the
            // current instance.
            poiCategory = getSearchTask().getUpdatedPoiCategoryAfterChange(poiCategory);
        }

        // Retrieve the POI category corresponding to the category type
        if(categoryType != null) {
            // Resolves the type to a category asynchronously.
            // BaseSearchController$PoiCategorySetter then updates the filter and starts a search.
            new BaseSearchController$PoiCategorySetter(this, categoryType).start(getSearchTask());
        }
    }

    /** Release the tasks and stop listening for POI category changes. */
    void releaseTasks() {
        if (tasksCreated) {
            appContext.removeExtChangeListener(this);
        }
        // Cleared first, and the debounced search removed, because startSearch would throw once
        // the tasks are gone.
        tasksCreated = false;
        listItemCallback.removeRunnable(searchRunnable);
        if (routeGuidanceTask != null) {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        if (mapSelectionTask != null) {
            mapSelectionTask.release();
            mapSelectionTask = null;
        }
        persistSession();
        if (getSearchTask() != null) {
            getSearchTask().removePoiCategoriesChangedListener(this);
        }
    }

    protected final boolean isSearchActive() {
        return (getSearchQuery() != null);
    }

    private void persistSession() {
        // Never persists while a query is running, and at most once until onCreateTasks clears
        // sessionSaved.
        if (searchSession != null && !isSearchActive() && !sessionSaved) {
            providerManager.persistSession(searchSession);
            sessionSaved = true;
            sessionPersisted = true;
        }
    }

    /**
     * Show software keyboard if it is necessary.
     */
    private void updateInputAction() {
        // A controller without an input action hides the soft keyboard instead.
        NavInputField$InputAction inputAction = getInputAction();
        if (inputAction != null) {
            viewModel.setInputAction(inputAction);
        } else {
            listItemCallback.hideSoftInput();
        }
    }

    /**
     * Saves the currently selected location modifier.
     */
    void saveLocationModifier() {
        savedLocationModifier = viewModel.getLocationModifierType();
    }

    /**
     * Restores the saved search string and registers the location modifier click listener.
     */
    void onResume() {
        isActive = true;
        // Unless the keep flag is set, the string saved in onPause is put back. When nothing was
        // saved, the field is emptied.
        if (!isKeepSearchString() && !ComparisonUtil.isEqual(savedSearchString, viewModel.getSearchString())) {
            updateInputAction();

            if(savedSearchString != null) {
                viewModel.setSearchString(savedSearchString);
            } else {
                viewModel.setSearchString("");
            }

            // Places the cursor at the end, e.g. "Main St" gives 7; a null display string gives 0.
            final int cursorPosition = (viewModel.currentDisplayString() != null ? viewModel.currentDisplayString().length() : 0);
            viewModel.setSearchCursorPosition(cursorPosition);
        }

        viewModel.setButtonBarVisiblility(true);
        viewModel.addLocationModifierClickListener(locationModifierClickListener);

        updateInputAction();

        updateHighlight();
    }

    /**
     * Puts back the location modifier this controller last showed, and its hint, before the
     * controller resumes as the top of the search stack: the controllers share one search view.
     */
    void restoreContent() {
        if (viewModel != null) {
            if (savedLocationModifier != null) {
                viewModel.setLocationModifierType(savedLocationModifier);
            }
            restoreModifier();
        }
    }

    protected void updateHighlight() {
        // The first call seeds the saved modifier from the view, so hasModifierChanged has
        // something to compare against.
        if(savedLocationModifier == null){
            savedLocationModifier = viewModel.getLocationModifierType();
        }

        // The no-results highlight is only repeated for NEAR_ME.
        if (noResultsSuggestModifier && viewModel != null && viewModel.getLocationModifierType() == LocationModifiers.LocationModifierType.NEAR_ME) {
            viewModel.setLocationModifierBackgroundState(NavSpecialButton.ButtonBackgroundState.HIGHLIGHT_ANIMATION);
        }
    }

    /**
     * Saves the current search string and removes the location modifier click listener.
     */
    void onPause() {
        isActive = false;
        // Skipped when the keep flag is set, so a kept string is not overwritten with what the
        // view shows.
        if (!isKeepSearchString() && !ComparisonUtil.isEqual(savedSearchString, viewModel.getSearchString())) {
            savedSearchString = viewModel.getSearchString();
        }
        viewModel.removeLocationModifierClickListener(locationModifierClickListener);
    }

    /**
     * Ends the search session.
     *
     * @param clearSessionResults if set to true, search results will be forgotten
     */
    void endSession(final boolean clearSessionResults) {
        // The debounced search is removed first so it cannot start a new query after the session
        // ends.
        listItemCallback.removeRunnable(searchRunnable);
        if (clearSessionResults) {
            // Persisted provider data is dropped only on request. Otherwise it can be restored
            // later.
            clearPersistedSession();
            if (searchSession != null) {
                searchSession.sessionFinished();
            }
        }
        cancelSearch();
        houseNumberSession = null;

        setPreviousResult((SearchResult) null);
        setCurrentResult((SearchResult) null);
        clearSession();
    }

    /**
     * Show the location set as showPointOnMap and enables search around this position.
     *
     * @param coord point on map
     */
    final void setPointOnMap(final Wgs84Coordinate coord) {
        // A point on map is required; null throws IllegalArgumentException.
        if (coord == null) {
            throw new IllegalArgumentException("setPointOnMapPosition(): coord == null");
        }

        showPointOnMap = true;
        pointOnMap = coord;
        masterController.onSearchNearPointOnMap(pointOnMap);
    }

    protected final Wgs84Coordinate getPointOnMap() {
        return pointOnMap;
    }

    /**
     * Set the location modifier.
     *
     * @param locationModifier The location modifier to use when searching.
     */
    final void setLocationModifier(final LocationModifiers.LocationModifierType locationModifier) {
        this.locationModifier = locationModifier;
    }

    /**
     * Set the search string.
     *
     * @param searchString The search string to use in searches.
     */
    final void setSearchString(final String searchString) {
        this.searchString = searchString;
    }

    /**
     * Get the active search query, if it exists.
     *
     * @return The active search query, else {@code null}.
     */
    protected final LocationSearchTask$SearchQuery getSearchQuery() {
        // A house number session takes precedence over the provider query.
        return (houseNumberSession != null) ? houseNumberSession.getSearchQuery() : pendingQuery;
    }

    /**
     * Cancel any active search.
     */
    protected final void cancelSearch() {
        // Providers are told to cancel before cancelPendingSearch releases the query they are
        // passed.
        if (searchSession != null && isSearchActive()) {
            final Collection<SearchProvider> providers = searchSession.getSearchProviders();
            for (final SearchProvider provider : providers) {
                if (Log.debugEnabled) {
                    new StringBuilder("Clearing search in Provider ").append(provider);
                }
                provider.cancelSearch(getSearchQuery());
            }
        }
        cancelPendingSearch();
    }

    /**
     * Updates the POI category.
     *
     * @param category the POI category.
     */
    void updatePoiCategory(final PoiCategory category) {
        viewModel.setShowSubcategoriesButtonVisibility(category != null && category.hasSubCategories());
        updateCategoryDisplay(category);
    }

    /**
     * Turn off filter mode.
     */
    void resetFilterMode() {
        if (filterMode) {
            filterMode = false;
            viewModel.setReadOnlyFilterMode(false);
        }
    }

    /**
     * Set the POI category to be associated with the current search; this clears any category
     * type set via setCategoryType.
     *
     * @param poiCategory The POI category.
     */
    final void setPoiCategory(final PoiCategory poiCategory) {
        // A null category also switches filter mode off. The type and override name are cleared so
        // the filter shows the new category's own name.
        if (poiCategory == null) {
            resetFilterMode();
        }
        categoryType = null;
        this.poiCategory = poiCategory;
        categoryName = null;
        updatePoiCategory(this.poiCategory);
    }

    /**
     * Set the category type for this controller; this clears any POI category.
     *
     * @param categoryType The category type to set.
     */
    final void setCategoryType(final PoiCategory.CategoryType categoryType) {
        // Unlike setPoiCategory, this neither updates the view nor clears categoryName.
        this.categoryType = categoryType;
        poiCategory = null;
    }

    /**
     * Restart search, ensuring that a POI category is set. In case no POI category is set,
     * this call has no effect.
     *
     * @return Whether the search has been restarted.
     */
    protected final boolean restartWithCategory() {
        // Uses the current view text and the default search options.
        final boolean restarted;
        if (poiCategory != null) {
            startSearch(getSearchText(), null);
            restarted = true;
        } else {
            restarted = false;
        }
        return restarted;
    }

    /**
     * Set the capabilities to be used for search.
     * @param primary The primary capabilities to be used in search queries.
     * @param supportive The capabilities that providers used for search must not have.
     */
    protected final void setCapabilities(final EnumSet<SearchProvider.SearchProviderCapability> primary,
                                         final EnumSet<SearchProvider.SearchProviderCapability> supportive) {
        // Stored as given; the getters substitute defaults for null.
        primaryCapabilities = primary;
        secondaryCapabilities = supportive;
    }

    /**
     * Sets the supported location modifiers.
     *
     * @param modifiers the supported modifiers.
     */
    protected final void setSupportedModifiers(final EnumSet<LocationModifiers.LocationModifierType> modifiers) {
        supportedModifiers = modifiers;
    }

    /**
     * Set the search result to use as context for searching.
     *
     * @param result The search result to use as context for searching.
     */
    protected final void setResult(final SearchResult result) {
        searchResult = result;
    }

    /**
     * Set the search execution to be either manual or automatic.
     *
     * @param manualOnly True if search is to be commenced manually, false if it ought not to.
     */
    public void setManualSearchExecution(final boolean manualOnly) {
        manualSearch = manualOnly;
    }

    /**
     * Returns whether the search is to commenced manually.
     * @return {@code true} if search execution is manual, {@code false} if it ought not to be.
     */
    protected final boolean isManualSearch() {
        return manualSearch;
    }

    /**
     * Get the search result.
     *
     * @return The search result to use as context for searching.
     */
    protected final SearchResult getResult() {
        return searchResult;
    }

    /**
     * Gets the POI category type.
     *
     * @return the category type.
     */
    protected final PoiCategory.CategoryType getCategoryType() {
        // An actual category's type wins over a category type set without a category.
        return (poiCategory != null ? poiCategory.getType() : categoryType);
    }

    /**
     * Gets the POI category.
     *
     * @return the POI category.
     */
    protected final PoiCategory getPoiCategory() {
        return poiCategory;
    }

    /**
     * Returns true if user input is available.
     * @return True if a non-empty search string exists.
     */
    protected final boolean hasSearchString() {
        return ComparisonUtil.isNotEmpty(viewModel.getSearchString());
    }

    protected final AppContext getAppContext() {
        return appContext;
    }

    protected final boolean isActive() {
        return isActive;
    }

    protected final boolean isSessionPersisted() {
        return sessionPersisted;
    }

    protected final void setSessionPersisted(final boolean value) {
        sessionPersisted = value;
    }

    protected final SigSearchProviderSession getSearchSession() {
        return searchSession;
    }

    /**
     * Get the current search string.
     *
     * @return The current search string or {@code ""} if there is no search string.
     */
    protected final String getSearchText() {
        final String result = viewModel.getSearchString();
        return (result == null) ? "" : result;
    }

    protected final Context getContext() {
        return context;
    }

    protected final void search(final String query) {
        startSearch(query, null);
    }

    // Used to avoid calling search too frequently while typing
    protected final void scheduleSearch() {
        // Each call removes the previous pending run. Only the last call within the delay triggers
        // a search.
        listItemCallback.removeRunnable(searchRunnable);
        listItemCallback.postRunnable(searchRunnable, 300);
    }

    /**
     * Perform search with the inheriting subclass's default set of search options.
     *
     * @param s search string
     * @param options set of search options to use; if this is null, the default for the controller
     *                is used, as returned by {@link BaseSearchController#buildSearchOptions()}.
     */
    protected final void startSearch(final String s, final EnumSet<LocationSearchTask$SearchOptions> options) {
        // This precondition is checked before the null string check, so both problems report the
        // tasks first.
        if (!tasksCreated) {
            throw new IllegalStateException("Starting a search before onCreateTasks has been called!");
        }

        if (Prof.timingEnabled) {
            Prof.timestamp("BaseSearchController", "KPI:searchStart");
        }

        if (s == null) {
            throw new IllegalArgumentException("Null search string!");
        }

        // Null options mean the modifier-based defaults from buildSearchOptions.
        executeSearch(buildQuery(s, (options == null) ? buildSearchOptions() : options));
    }

    protected final void searchAll(){
        // An empty set, not null, so buildSearchOptions is bypassed and no option is requested.
        final EnumSet<LocationSearchTask$SearchOptions> optionsToSearch = EnumSet.noneOf(LocationSearchTask$SearchOptions.class);
        startSearchWithOptions(optionsToSearch);
    }

    /**
     * Performs a search with an empty search string using the passed options.
     *
     * @param options to search with
     */
    protected final void startSearchWithOptions(final EnumSet<LocationSearchTask$SearchOptions> options) {
        // Checks the search task rather than tasksCreated, so this can run without the route and
        // map tasks.
        if (getSearchTask() == null) {
            throw new IllegalStateException("Starting a search before onCreateTasks has been called!");
        }

        if (Prof.timingEnabled) {
            Prof.timestamp("BaseSearchController", "KPI:searchStart");
        }

        executeSearch(buildQuery("", options));
    }

    private LocationSearchTask$SearchQuery buildQuery(final String s, final EnumSet<LocationSearchTask$SearchOptions> options) {
        // If the typed text contains the active address result's street, the view's crossing
        // string replaces the search text. For example, with street "Main St" and text "Main St
        // 12", the crossing string is searched instead, if there is one.
        String crossingStreetName = null;
        final SearchResult searchResult = getActiveResult();
        final Location2 location = (searchResult == null) ? null : searchResult.getLocation();

        SearchResult result = getActiveResult();
        if (result instanceof AddressSearchResult) {
            if (s.contains(((AddressSearchResult) result).getStreet())) {
                crossingStreetName = viewModel.getCrossingString();
            }
        }

        final SigSearchQuery$SigSearchQueryBuilder builder = new SigSearchQuery$SigSearchQueryBuilder();
        if (crossingStreetName != null) {
            builder.setSearchString(crossingStreetName);
        } else {
            builder.setSearchString(s);
        }
        // The type is only sent when there is no concrete category; a category is added in
        // configureQuery instead.
        if ((categoryType != null) && (poiCategory == null)) {
            builder.setPoiCategory(categoryType);
        }
        builder.setSearchOptions(options);

        final PoiCategory category = poiCategory;

        SearchResult result2 = getActiveResult();
        PoiCategory.CategoryType categoryType2 = (category == null) ? categoryType : category.getType();
        int searchRadius;
        // The active result's own radius is used unless it is -2. Otherwise the radius comes from
        // the modifier, or is -1 when the view has no modifier.
        if ((result2 != null) && (result2.getLocationRadius() != -2)) {
            searchRadius = result2.getLocationRadius();
        } else {
            final LocationModifiers.LocationModifierType modifier = viewModel.getLocationModifierType();
            searchRadius = (modifier != null)
                    ? SearchParametersHelper.getSearchRadius(routeGuidanceTask, context, modifier, categoryType2)
                    : -1;
        }
        builder.setSearchRadius(searchRadius);
        builder.setSearchAreaLocation(location);
        builder.setMaxResultCount(getMaxResultCount());
        final SigSearchQuery query = builder.build();
        configureQuery(query);
        return query;
    }

    /**
     * Returns the maximum number of results to return in searches.
     * @return The maximum number of results allowed.
     */
    protected int getMaxResultCount() {
        // Subclasses may override this; the base limit is 60.
        return 60;
    }

    /**
     * Allow inheriting classes to set search-specific query options prior to the search being
     * started. This adds the POI category, filter mode and search area of the active result.
     *
     * @param query The pending query, ready to complete.
     */
    protected void configureQuery(final SigSearchQuery query) {
        if (poiCategory != null) {
            query.putObject("com.obsatro.navui.taskkit.search.LocationSearchTask.POI_CATEGORY_SEARCH_QUERY_KEY", poiCategory);
        }
        // Filter-based search is only requested when POIs are part of the search.
        if (filterMode && query.getOptions().contains(LocationSearchTask$SearchOptions.SEARCH_POIS)) {
            query.putBoolean("com.obsatro.navui.taskkit.search.LocationSearchTask.USE_FILTER_BASED_SEARCH_KEY", true);
        }
        final SearchResult result = getActiveResult();
        final SearchArea searchArea = (result != null) ? result.getSearchArea() : null;
        if (searchArea != null) {
            query.putObject("com.obsatro.navui.taskkit.search.LocationSearchTask.SEARCH_AREA", searchArea);
        }
    }

    /** Dispatch the correct search callback on initialisation or when the mode is changed. */
    void dispatchLocationModifierSearch() {
        // MAP_AREA, IN_CITY, IN_PRESPECIFIED_AREA and the coordinate modifiers fall through to
        // default and notify nothing.
        if (viewModel != null && viewModel.getLocationModifierType() != null) {
            switch (viewModel.getLocationModifierType()) {
                case NEAR_ME:
                case NEAR_ME_FIXED:
                    masterController.onSearchNearMe();
                    break;
                case WHOLE_MAP:
                    masterController.onSearchWholeMap();
                    break;
                case NEAR_POINT_ON_MAP:
                case NEAR_POINT_ON_MAP_FIXED:
                    masterController.onSearchNearPointOnMap(pointOnMap);
                    break;
                case ALONG_ROUTE:
                case ALONG_ROUTE_FIXED:
                    masterController.onSearchAlongRoute();
                    break;
                case NEAR_DESTINATION:
                case NEAR_DESTINATION_FIXED:
                    masterController.onSearchNearDestination();
                    break;
                case NEAR_DEPARTURE_POINT:
                case NEAR_DEPARTURE_POINT_FIXED:
                    masterController.onSearchNearDeparturePoint();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clear the current search session.
     */
    protected final void clearSession() {
        if (searchSession != null) {
            searchSession.clearSession();
        }
    }

    /**
     * Returns the most appropriate default location modifier based on the current map,
     * falling back to the TTC map type.
     *
     * @return the default location modifier.
     */
    protected LocationModifiers.LocationModifierType getDefaultLocationModifier() {
        // Without a map task or an active map, TTC is assumed, which gives WHOLE_MAP.
        return mapTypeToModifier((mapSelectionTask != null) && (mapSelectionTask.getActiveMap() != null)
                ? mapSelectionTask.getActiveMap().getMapType() : MapDetails$MapType.TTC);
    }

    /**
     * Invoked when the user is to pick a new location modifier.
     */
    protected void showLocationModifiers() {
        viewModel.setSelectionMode(NavSearchView.SelectionMode.LOCATION_MODIFIERS, false);
    }

    protected final LocationModifiers.LocationModifierType resolveSearchMode() {
        final LocationModifiers.LocationModifierType modifier;
        final SystemSettingsConstants.SearchMode searchMode =
                SettingsUtils.getListSetting(systemSettings,
                        "com.obsatro.navui.setting.search.searchmode", SystemSettingsConstants.SearchMode.class);
        // A NEAR_ME setting forces NEAR_ME; any other setting value uses the map default. With no
        // setting, the active map decides once the tasks exist.
        if (searchMode != null) {
            switch (searchMode) {
                case NEAR_ME:
                    modifier = LocationModifiers.LocationModifierType.NEAR_ME;
                    break;
                default:
                    modifier = getDefaultLocationModifier();
                    break;
            }
        } else if (tasksCreated) {
            modifier = getModifierFromMap();
        } else {
            modifier = getDefaultLocationModifier();
        }
        return modifier;
    }

    private LocationModifiers.LocationModifierType mapTypeToModifier(final MapDetails$MapType mapType) {
        LocationModifiers.LocationModifierType modifier;
        // NDS gives MAP_AREA only when the map area search feature is enabled. Map types other
        // than TTC and NDS throw IllegalStateException.
        switch (mapType) {
            case TTC:
                modifier = LocationModifiers.LocationModifierType.WHOLE_MAP;
                break;
            case NDS:
                if (systemSettings.getBoolean("com.obsatro.navui.setting.feature.map.area.search", false)) {
                    modifier = LocationModifiers.LocationModifierType.MAP_AREA;
                } else {
                    modifier = LocationModifiers.LocationModifierType.WHOLE_MAP;
                }
                break;
            default:
                throw new IllegalStateException("Unknown MapType " + mapType);
        }
        return modifier;
    }

    private LocationModifiers.LocationModifierType getModifierFromMap() {
        // Uses its own short-lived task, released in finally even if reading the map or notifying
        // the master controller throws.
        final MapSelectionTask mapSelectionTask = appContext.getTaskKit().newTask(MapSelectionTask.class);
        final LocationModifiers.LocationModifierType modifier;
        try {
            final MapDetails activeMap = mapSelectionTask.getActiveMap();
            // Maps covering the USA default to NEAR_ME. The chosen modifier is reported to the
            // master controller as a user change.
            if ((activeMap != null) && activeMap.getCountries().contains(ISO3166Map.CountryId.COUNTRY_USA)) {
                modifier = LocationModifiers.LocationModifierType.NEAR_ME;
            } else {
                modifier = mapTypeToModifier((activeMap != null) ? activeMap.getMapType() : MapDetails$MapType.TTC);
            }
            masterController.onLocationModifierChangedByUser(modifier);
        } finally {
            mapSelectionTask.release();
        }
        return modifier;
    }

    protected final void enableEditMode() {
        editMode = true;
    }

    protected final void saveEditMode() {
        // A pending input action means the keyboard was hidden only to run that action, so this
        // still counts as edit mode.
        if (pendingInputAction != null) {
            editMode = true;
        } else {
            editMode = viewModel.getInputMethodActive();
        }
    }

    protected final boolean isEditMode() {
        final boolean result;
        // Undecided: edit mode if the keep flag is set or items show as a list. Decided false:
        // edit mode only if the keep flag is set.
        if (editMode == null) {
            result = (isKeepSearchString() || (viewModel.getItemScreenMode() == NavItemScreenMode.ITEMS_AS_LIST));
        } else {
            result = editMode ? true : isKeepSearchString();
        }
        return result;
    }

    /**
     * Sets the internally saved search string.
     *
     * @param searchString the search string to set.
     */
    protected final void setSavedSearchString(final String searchString) {
        savedSearchString = searchString;
    }

    /**
     * Gets the internally saved search string.
     *
     * @return the internally saved search string.
     */
    protected final String getSavedSearchString() {
        return savedSearchString;
    }

    /**
     * Sets the internally saved search string and correspondingly updates the view model.
     *
     * @param search the search string.
     */
    protected final void setSearchStringAndView(final String search) {
        savedSearchString = search;
        viewModel.setSearchString(search);
    }

    protected final void putEditMode(final Boolean editMode) {
        getOrCreateBundle().putSerializable("EDIT_MODE_BUNDLE_KEY", editMode);
    }

    protected final boolean hasModifierChanged() {
        // False while nothing has been saved, even if the view has a modifier.
        return ((savedLocationModifier != null)
                && !ComparisonUtil.isEqual(savedLocationModifier, viewModel.getLocationModifierType()));
    }

    /**
     * Sets the internal saved modifier.
     *
     * @param modifier the internal saved modifier.
     */
    protected final void setSavedModifier(final LocationModifiers.LocationModifierType modifier) {
        savedLocationModifier = modifier;
    }

    protected final LocationModifiers.LocationModifierType getSavedModifier() {
        return savedLocationModifier;
    }

    /**
     * Updates the hint for the current location modifier, unless hierarchical search is enabled.
     */
    protected final void restoreModifier() {
        final LocationModifiers.LocationModifierType locationModifier = viewModel.getLocationModifierType();
        final boolean isHierarchicalSearchEnabled =
                systemSettings.getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false);
        if ((locationModifier != null) && !isHierarchicalSearchEnabled) {
            viewModel.updateHint(locationModifier, getHintText());
        }
    }

    @Override
    public void onSearchComplete(final SearchProvider p, final LocationSearchTask$SearchQuery query) {
        // Compared by identity, so completions for a cancelled or replaced query are ignored.
        if ((houseNumberSession != null && (query == houseNumberSession.getSearchQuery()))
                || (query == pendingQuery)) {
            final ModelListAdapter adapter = searchSession.getAdapterForProvider(p);
            noResultsSuggestModifier = false;
            if (adapter.getState() == ModelListAdapter.ModelAdapterState.NO_RESULTS_SUGGEST_MODIFIER
                    && viewModel != null) {
                noResultsSuggestModifier = true;
                viewModel.setLocationModifierBackgroundState(
                        NavSpecialButton.ButtonBackgroundState.HIGHLIGHT_ANIMATION);
            }

            // Once every provider of this query has reported, the query is released and the map
            // render mode updated.
            pendingProviders.remove(p);
            if (pendingProviders.isEmpty()) {
                cancelPendingSearch();
                updateMapRenderMode();
            }
        }
    }

    @Override
    public void onSearchInformation(final SearchProvider p, final LocationSearchTask$SearchQuery q,
                                    final SearchProvider.SearchInformationBundle bundle) {
        // Forwards each provider's mapcode match flag to the view, while one is attached.
        final boolean mapcodeMatched = bundle.getBoolean("com.obsatro.navui.searchext.MAP_CODE_MATCHED");
        if (viewModel != null) {
            viewModel.setMapcodeMatched(mapcodeMatched);
        }
    }

    protected EnumSet<LocationSearchTask$SearchOptions> buildSearchOptions() {
        // A fresh set on every call. For example, NEAR_ME with a category gives POIS,
        // POI_SUGGESTIONS, NEAR_ME and MULTIPLY_RESULTS_BY_SUB_CATEGORIES; a non-empty filter
        // string then removes POI_SUGGESTIONS. The view must have a modifier: a switch on a null
        // enum throws NullPointerException.
        final EnumSet<LocationSearchTask$SearchOptions> options = EnumSet.noneOf(LocationSearchTask$SearchOptions.class);
        switch (viewModel.getLocationModifierType()) {
            case NEAR_ME:
            case NEAR_ME_FIXED:
                options.addAll(NEAR_ME_OPTIONS);
                break;
            case WHOLE_MAP:
            case MAP_AREA:
                options.addAll(WHOLE_MAP_OPTIONS);
                break;
            case NEAR_POINT_ON_MAP:
            case NEAR_POINT_ON_MAP_FIXED:
                options.addAll(NEAR_POINT_OPTIONS);
                break;
            case ALONG_ROUTE:
            case ALONG_ROUTE_FIXED:
                if ((poiCategory == null) && (getCategoryType() == null)) {
                    options.add(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);
                } else {
                    options.addAll(ALONG_ROUTE_OPTIONS);
                }
                break;
            case NEAR_DESTINATION:
            case NEAR_DESTINATION_FIXED:
                options.addAll(NEAR_DESTINATION_OPTIONS);
                break;
            case NEAR_DEPARTURE_POINT:
            case NEAR_DEPARTURE_POINT_FIXED:
                options.addAll(NEAR_DEPARTURE_OPTIONS);
                break;
            case IN_CITY:
            case IN_PRESPECIFIED_AREA:
                if (viewModel.isAddressOptionsMode() || viewModel.hasCrossingString()) {
                    options.addAll(ADDRESS_ONLY_OPTIONS);
                } else {
                    options.addAll(POI_ONLY_OPTIONS);
                }
                break;
            case USING_COORDINATES:
            case USING_COORDINATES_FIXED:
                options.addAll(USING_COORDINATES_OPTIONS);
                break;
            default:
                throw new IllegalStateException("Unknown SearchMode " + viewModel.getLocationModifierType().name());
        }

        // Only sets that search POIs are narrowed, so the address-only set keeps SEARCH_ADDRESSES.
        if ((poiCategory != null || categoryType != null) && options.contains(LocationSearchTask$SearchOptions.SEARCH_POIS)) {
            // Remove address-related search options if a category is set
            options.remove(LocationSearchTask$SearchOptions.SEARCH_ADDRESSES);
            options.remove(LocationSearchTask$SearchOptions.SEARCH_CITIES);
            options.add(LocationSearchTask$SearchOptions.MULTIPLY_RESULTS_BY_SUB_CATEGORIES);
        }

        // Make sure suggestions are not requested when there is a filter string
        if (ComparisonUtil.isNotEmpty(viewModel.getFilterString())) {
            options.remove(LocationSearchTask$SearchOptions.SEARCH_POI_SUGGESTIONS);
        }

        return options;
    }

    protected final void executeSearch(final LocationSearchTask$SearchQuery query) {
        prepareSearch();
        listItemCallback.onStartSearch();

        final SearchResult result = getActiveResult();
        final Wgs84Coordinate location;
        final boolean houseNumberSearch;
        final LocationModifiers.LocationModifierType target = viewModel.getLocationModifierType();
        ((SigSearchQuery) query).setSearchTarget((target == null) ? resolveSearchMode() : target);

        if (result != null) {
            // When a house number session is created, the query is not stored as pendingQuery and
            // no provider is asked. Results arrive through the search string listener instead.
            if (shouldUseHouseNumberSearch(query, result)) {
                final AddressSearchResult addressSearchResult = ((AddressSearchResult) result);
                final String searchString = query.getSearchString();
                houseNumberSession = getSearchTask().queryFromSearchStringForHouseNumbers(searchString, addressSearchResult, this);
            }
            houseNumberSearch = (houseNumberSession != null);
            if (!houseNumberSearch) {
                pendingQuery = query;
                location = result.getLocation().getCoordinate();
            } else {
                location = null;
            }
        } else {
            houseNumberSearch = false;
            pendingQuery = query;
            // With no active result, the search centre depends on the modifier. Route-,
            // destination- and departure-based searches pass no location.
            switch (viewModel.getLocationModifierType()) {
                case NEAR_ME:
                case NEAR_ME_FIXED:
                case WHOLE_MAP:
                case IN_CITY:
                case IN_PRESPECIFIED_AREA:
                case MAP_AREA:
                case USING_COORDINATES:
                case USING_COORDINATES_FIXED:
                    location = getCurrentPositionTask().getCurrentPosition();
                    break;
                case NEAR_POINT_ON_MAP:
                case NEAR_POINT_ON_MAP_FIXED:
                    location = pointOnMap;
                    break;
                default:
                    location = null;
            }
        }
        if (!houseNumberSearch) {
            final Collection<SearchProvider> providers = searchSession.getSearchProviders();
            // Reset to the full provider set before dispatch so completion counting starts from
            // this query. This requires an existing search session.
            pendingProviders.clear();
            pendingProviders.addAll(providers);
            providerManager.search(query, location, null, searchSession, null, this);
        }
        updateMapRenderMode();
        // Subclasses are only told about an active session if a query is actually running.
        if (isSearchActive()) {
            onSessionActive();
        }
    }

    /**
     * Determines whether a house number search should be done for the given query and address result.
     *
     * @return Whether a house number should be extracted from the search string.
     */
    protected boolean shouldUseHouseNumberSearch(final LocationSearchTask$SearchQuery query, final SearchResult result) {
        // Only address results qualify. If the text contains the street, a house number search
        // runs only without a crossing string. Otherwise it runs only if the view has no crossing
        // string.
        if ((result instanceof AddressSearchResult)) {
            final AddressSearchResult addressResult = ((AddressSearchResult) result);
            if (query.getSearchString().contains(addressResult.getStreet())) {
                return viewModel.getCrossingString() == null;
            } else {
                return !viewModel.hasCrossingString();
            }
        }
        return false;
    }

    /**
     * Get providers with the capabilities required for search.
     *
     * @return the providers, never null.
     */
    protected final Collection<SearchProvider> getProvidersForSearch() {
        final EnumSet<SearchProvider.SearchProviderCapability> primary = getPrimaryCapabilities();
        final Collection<SearchProvider> providers;
        if (primary != null) {
            final Collection<SearchProvider> primaryProviders = providerManager.getProvidersWithCapabilities(primary);
            // Providers need the primary capabilities and must lack the secondary ones.
            providers = providerManager.getProvidersWithoutCapabilities(getSecondaryCapabilities(), primaryProviders);
        } else {
            providers = Collections.emptyList();
        }
        return providers;
    }

    /**
     * Get the capabilities that providers used for search must not have.
     *
     * @return the capabilities, empty if none are set.
     */
    protected EnumSet<SearchProvider.SearchProviderCapability> getSecondaryCapabilities() {
        return secondaryCapabilities != null ? secondaryCapabilities : EnumSet.noneOf(SearchProvider.SearchProviderCapability.class);
    }

    /**
     * Get the required capabilities.
     *
     * @return the capabilities.
     */
    protected EnumSet<SearchProvider.SearchProviderCapability> getPrimaryCapabilities() {
        // With no primary capabilities set, providers need query, area and adapter support.
        final EnumSet<SearchProvider.SearchProviderCapability> capabilities =
                (primaryCapabilities != null) ?
                primaryCapabilities : EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                SearchProvider.SearchProviderCapability.SEARCH_BY_AREA,
                SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER);
        if (filterMode) {
            // Filter mode works on a copy, so the stored or default set is never modified.
            final EnumSet<SearchProvider.SearchProviderCapability> filterModeCapabilities = EnumSet.copyOf(capabilities);
            filterModeCapabilities.add(SearchProvider.SearchProviderCapability.SEARCH_POI_CATEGORY);
            return filterModeCapabilities;
        }
        return capabilities;
    }

    @Override
    public void onPoiCategoriesChanged() {
        // Check for and replace saved POI category with the latest one
        if (poiCategory != null) {
            if (Log.debugEnabled) {
                new StringBuilder("Replacing POI category ").append(poiCategory.getName());
            }
            // Runs only for a concrete category; a bare category type is resolved elsewhere.
            poiCategory = getSearchTask().getUpdatedPoiCategoryAfterChange(poiCategory);
            if (Log.debugEnabled) {
                new StringBuilder("New category name is ").append(poiCategory.getName());
            }
            refreshCategory();
        }
    }

    /**
     * Get providers with the capabilities required for the map.
     *
     * @return The providers, never {code null}.
     */
    protected final Collection<SearchProvider> getProvidersForMap() {
        // Unlike search, map providers always also need POI category support, whatever the filter
        // mode.
        final EnumSet<SearchProvider.SearchProviderCapability> capabilities =
                EnumSet.of(SearchProvider.SearchProviderCapability.SEARCH_BY_QUERY,
                        SearchProvider.SearchProviderCapability.SEARCH_BY_AREA,
                        SearchProvider.SearchProviderCapability.SEARCH_POI_CATEGORY,
                        SearchProvider.SearchProviderCapability.RESULTS_VIA_ADAPTER);
        final Collection<SearchProvider> providersWithCapabilities = providerManager.getProvidersWithCapabilities(capabilities);
        return providerManager.getProvidersWithoutCapabilities(getSecondaryCapabilities(), providersWithCapabilities);
    }

    /**
     * Set the previous result, store the bundle and pop all controllers in the stack.
     */
    private void returnToPrevious() {
        // The current result becomes the previous one. The argument bundle becomes the controller
        // bundle that buildSaveBundle returns.
        setPreviousResult(currentResult);
        controllerBundle = argumentBundle;
        masterController.popToRootController();
    }

    /**
     * Handles the back view onBack().
     * @return True if the back was handled.
     */
    protected final boolean handleBack() {
        final boolean onBackHandled;
        // Navigation search area results always return. Otherwise, back only returns when the
        // modifier changed and the keep flag is set, and then without a result.
        if ((currentResult != null)
                && (currentResult.getResultType() == SearchResult$ResultType.NAVIGATION_SEARCH_AREA)) {
            returnToPrevious();
            onBackHandled = true;
        } else if (hasModifierChanged() && isKeepLocationModifier()) {
            setCurrentResult((SearchResult) null);
            returnToPrevious();
            onBackHandled = true;
        } else {
            onBackHandled = false;
        }
        return onBackHandled;
    }

    /**
     * Updates the displayed filter for the current POI category.
     */
    protected final void refreshCategory() {
        updateCategoryDisplay(poiCategory);
    }

    private void updateCategoryDisplay(final PoiCategory category) {
        // Only updates the view while active and with an icon task available. An override name
        // from BaseSearchController$PoiCategorySetter wins over the category's own name.
        if (getPoiIconTask() != null && isActive) {
            final String categoryIconSet;
            if (category != null) {
                categoryIconSet = getPoiIconTask().getIconSetIdForPoiCategory(category);
            } else {
                categoryIconSet = null;
            }
            viewModel.setSearchString(getSearchText());
            if (categoryName != null) {
                viewModel.setFilter(categoryName, categoryIconSet);
            } else if (category != null) {
                viewModel.setFilter(category.getName(), categoryIconSet);
            }
            viewModel.setReadOnlyFilterMode(filterMode);
        }
    }

    /**
     * Creates the search session once the tasks and the context are available, and retrieves
     * its data while inactive.
     */
    private void restoreSession() {
        if (providerManager != null && tasksCreated && context != null) {
            final Collection<SearchProvider> providers = getProvidersForSearch();
            // The session is created once and reused. While inactive, its persisted data is loaded
            // back in.
            if (searchSession == null) {
                searchSession = providerManager.createSearchSession(providers, null, appContext);
            }
            if (!isActive) {
                providerManager.retrieveSessionAndKeepData(searchSession);
            }
        }
    }

    /**
     * The search providers changed (the hierarchical search switch replaces them and releases the
     * tasks of the old ones): the session is built again on the current providers, as the map's
     * search result model does.
     */
    @Override
    public void onExtListChanged() {
        if (searchSession != null) {
            cancelSearch();
            searchSession.clearSession();
            searchSession = null;
            restoreSession();
        }
    }

    private void restoreSearchResult() {
        if (getSearchTask() != null && restoredResult != null) {
            currentResult = getSearchTask().retrieveSearchResult(restoredResult);
            // Cleared once resolved, so a later save writes the live result instead.
            restoredResult = null;
        }
    }

    private Bundle getOrCreateBundle() {
        if (controllerBundle == null) {
            controllerBundle = new Bundle();
        }
        return controllerBundle;
    }

    protected final String buildStateKey(final String key) {
        // For example, class "a.b.C", key ".POINT_ON_MAP" and stack index 2 give
        // "a.b.C.POINT_ON_MAP_2". Keys without a leading dot, such as "SEARCH_MODE", join
        // directly: "a.b.CSEARCH_MODE_2".
        return getClass().getCanonicalName() + key + '_' + masterController.getControllerIndexInStack(this);
    }

    private void updateMaxSearchLength() {
        if ((viewModel != null) && (getSearchTask() != null)) {
            viewModel.setMaxSearchStringLength(getSearchTask().getMaxSearchStringLength());
        }
    }

    private final Runnable searchRunnable = new BaseSearchController$2(this);

    private void cancelPendingSearch() {
        // Both the house number session and the provider query end here; afterwards isSearchActive
        // is false.
        if (houseNumberSession != null) {
            houseNumberSession.cancel();
            houseNumberSession = null;
        }
        if (pendingQuery != null) {
            pendingQuery.release();
            pendingQuery = null;
        }
    }

    /**
     * Updates the map render mode for the current item screen mode.
     */
    void updateMapRenderMode() {
        if (viewModel != null) {
            final NavItemScreenMode mode = viewModel.getItemScreenMode();
            if (mode != null) {
                // The render mode follows both the screen mode and whether a query is running.
                listItemCallback.setMapRenderMode(mode, isSearchActive());
            }
        }
    }

    /**
     * Method that will be invoked to inform the controller that a new search session is active.
     */
    protected abstract void onSessionActive();

    /**
     * Get the controller type
     *
     * @return The controller type that the instance of this would have
     */
    abstract MasterController.ControllerType getControllerType();

    /**
     * Get the edit text content input behavior when this controller instance has been put in
     * normal mode (not on edit mode).
     *
     * @return The controller input behavior when the regular UI is active
     */
    protected abstract NavInputField$InputAction getInputAction();

    /**
     * Get the most significant result to use as context for searching.
     *
     * @return The reference result to use as context for searching, may be null.
     */
    protected abstract SearchResult getActiveResult();

    /**
     * Configure the controller. This should be invoked before search starts.
     */
    protected abstract void prepareSearch();

    public void setIsPredefinedSearch(final boolean predefinedSearch) {
        this.predefinedSearch = predefinedSearch;
    }

    public void onMapToggle(final boolean mapVisible, final String hybridLayerPackId) {
        for (final SearchProvider provider : getProvidersForMap()) {
            if (provider instanceof SigBaseSearchProvider) {
                ((SigBaseSearchProvider) provider).onMapToggle(mapVisible, hybridLayerPackId);
            }
        }
    }

    protected final boolean isShowPointOnMap() {
        return showPointOnMap;
    }

    /**
     * Get hint text.
     *
     * @return The hint text.
     */
    protected String getHintText() {
        return context.getString(R.string.navui_search_hint);
    }

    final void setFilterMode(final boolean filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Returns true if we are searching using a filter string.
     *
     * @return True if we are searching using a filter string.
     */
    protected final boolean isFilterMode() {
        return filterMode;
    }

    final void markFlagged() {
        flagged = true;
    }

    final boolean isFlagged() {
        return flagged;
    }

    protected final void clearPersistedSession() {
        if (searchSession != null) {
            providerManager.clearPersistedSession(searchSession);
        }
    }

    protected Context context;

    /**
     * Tells whether or not the behaviour of the controller when merging with a base list of POI icons
     * outside of the controller's control is to REPLACE that base list or simply to MERGE it.
     *
     * @return The type of map overlay behavior typical of the controller.
     */
    BaseSearchController$MapOverlayBehaviour getMapOverlayBehaviour() {
        return BaseSearchController$MapOverlayBehaviour.REPLACE;
    }

    /**
     * Get the model adapter associated with this search controller.
     *
     * @return The model adapters of this controller, never null, possibly empty.
     */
    protected List<ModelListAdapter> getModelAdapters() {
        return (searchSession != null) ? searchSession.getModelAdapterList() : Collections.<ModelListAdapter>emptyList();
    }

    /**
     * Get the list of supported modifiers.
     *
     * @return A list of all supported location modifiers for this controller.
     */
    protected final EnumSet<LocationModifiers.LocationModifierType> getSupportedModifiers() {
        return supportedModifiers;
    }

    /**
     * Returns true if this is a predefined search, and false otherwise.
     * @return True if this is a predefined search, false if not.
     */
    protected final boolean isPredefinedSearch() {
        return predefinedSearch;
    }

    /**
     * Wraps the given map areas; areas without a localised name are named after their country
     * where the country is known.
     *
     * @param context The context used to look up country names.
     * @param areas The map areas to wrap.
     * @return The wrapped map areas.
     */
    static List<MapArea> wrapMapAreas(final Context context, final List<MapArea> areas) {
        // Areas without a localised name are named after their country when the ISO code maps to
        // one; other areas are wrapped unchanged.
        final List<MapArea> wrappedAreas = new ArrayList<MapArea>(areas.size());
        for (final MapArea area : areas) {
            final MapAreaWrapper wrapper;
            if (TextUtils.isEmpty(area.getLocalisedName())) {
                final ISO3166Map.CountryId countryId = ISO3166Map.getCountryId(area.getIsoCode());
                wrapper = (countryId != null)
                        ? new MapAreaWrapper(area, ISO3166Util.getCountryName(context, countryId))
                        : new MapAreaWrapper(area);
            } else {
                wrapper = new MapAreaWrapper(area);
            }
            wrappedAreas.add(wrapper);
        }
        return wrappedAreas;
    }
}
