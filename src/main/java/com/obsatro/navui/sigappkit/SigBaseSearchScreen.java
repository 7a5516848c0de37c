/*
 * Base for map-backed search screens. It turns launch arguments into a search verb and its address
 * options, builds the search view, and links the view's model to the map screen and button bar
 * through filter models. Searching is handed to a MasterSearchController, which reports back
 * through listItemCallback. The chosen result is held in driveToLocation, which the screen owns.
 * finishWithLocation hands it out as a result action, a StartDriveTo action or a result bundle.
 * setupMapForSearch and onReleaseTasksBase start and stop the controller's map tasks, and
 * subclasses supply provider capabilities and location modifier types.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import com.obsatro.navui.appkit.AppContext$MenuSet$Type;
import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.appkit.Updatable;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.controllers.search.MasterSearchController;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.search.providers.SigAddressSearchProvider;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavItemScreenMode;
import com.obsatro.navui.viewkit.NavOnItemScreenModeChangedListener;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

abstract class SigBaseSearchScreen extends SigBaseMapScreen implements Updatable, NavInputFieldActionListener, SystemSettings.OnSettingChangeListener,
    NavOnItemScreenModeChangedListener
{
    /**
     * Shared by all instances and passed to the base map screen constructor. The static block
     * builds it when the class initializes, before any constructor runs.
     */
    private static final MapInteractionController$MapInteractionProperties mapInteractionProperties;
    private static final MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties;

    /**
     * Handed to the search controller. Its methods read and write this screen's fields directly.
     */
    protected final SigBaseSearchScreen$SearchScreenListItemCallback listItemCallback;
    protected NavSearchView searchView;
    /**
     * Created in the constructor, so it exists before onCreate. The screen forwards its lifecycle
     * steps, back presses and state saving to it.
     */
    protected final MasterSearchController searchController;
    /**
     * The search view's model, which stays null until onCreateViewBase. wantsMapOverlay,
     * onUpdateDirectives, onSwitchScreenMode and the callback need the view to have been created
     * first.
     */
    protected Model<NavSearchView$Attributes> searchModel;
    protected SigButtonBarDataAdapter buttonBarAdapter;
    /**
     * Read once from settings in the constructor. When set, the camera is not forced into free
     * mode, and results are hidden or shown on the map as the item screen mode toggles.
     */
    protected final boolean disableMapPins;
    /**
     * Links map screen attributes to search view attributes through searchModel. It is set up in
     * onCreateViewBase and set to null in onDestroyViewBase.
     */
    protected FilterModel<SigBaseMapScreen$MapScreenAttributes, NavSearchView$Attributes> mapScreenFilterModel;
    protected FilterModel<NavButtonBarView$Attributes, NavSearchView$Attributes> buttonBarFilterModel;
    /**
     * Bound to the main looper, so runnables posted with a delay by the search controller run on
     * the UI thread.
     */
    protected final Handler handler;
    protected final OnDirectiveClickListener directiveClickListener;
    /**
     * Package-visible so the directive click listener can pass it as the location callback for the
     * current map element.
     */
    final MapElement.MapElementLocationListener mapElementLocationListener;
    /**
     * Action URI from the launch arguments. When it is present, finishWithLocation reports through
     * a result action instead of a bundle or a forward.
     */
    protected Uri actionUri;
    /**
     * Set to DRIVE_TO in cancelPendingTasks unless the arguments name another verb. It selects the
     * address option list, and for SET_HOME or SET_WORK it is added to the result action.
     */
    protected SearchScreen$Verb verb;

    /**
     * Provider class name from the arguments. Without that argument it falls back to the address
     * search provider's canonical name.
     */
    protected String focusProvider;
    /**
     * The current chosen result, owned by this screen. Each replacement releases the old value,
     * and onDestroy releases the last one.
     */
    protected Location2 driveToLocation;
    /**
     * Persisted form of a drive-to result still waiting to become a location. It is cleared once
     * the task kit is ready and the location has been retrieved.
     */
    protected String driveToResultString;
    /**
     * Assigned only from the launch arguments. A missing argument leaves any earlier value in
     * place.
     */
    protected PoiCategory poiCategoryFilter;
    /**
     * One rectangle reused for the screen's life. onViewableAreaChanged updates it in place, and
     * getMapPopupRect returns the same instance, so holders see later updates.
     */
    protected final Rect popupRect;
    /**
     * Created per view. onUnmatchedHouseNumber sets it and onStartSearch removes the same
     * instance, so it must not be recreated between the two calls.
     */
    protected ForegroundColorSpan highlightSpan;
    /**
     * Null when screen mode changing is disabled, because the directive is then removed instead of
     * looked up.
     */
    protected Directive itemScreenModeDirective;
    protected SearchResult searchResult;

    /**
     * Kept so onDestroyViewBase can remove the same listener instance it added.
     */
    private SystemContext$OnVisibleAreaChangeListener visibleAreaListener;
    protected final SystemSettings settings;
    /**
     * Set from a launch argument in cancelPendingTasks and read by onCreateDirectives to drop the
     * item screen mode directive.
     */
    private boolean disableScreenModeChanging;

    /**
     * Builds the listeners and the search controller before any lifecycle call. The handler and
     * settings must exist before the controller, which receives both. Because disableMapPins is
     * final and read here, it stays fixed for the screen's life.
     */
    SigBaseSearchScreen(final SigAppContext applicationContext) {
        super(applicationContext, false, mapInteractionProperties, mapCtxPopupProperties);
        listItemCallback = new SigBaseSearchScreen$SearchScreenListItemCallback(this, (byte) 0);
        handler = new Handler(Looper.getMainLooper());
        directiveClickListener = new SigBaseSearchScreen$1(this);
        mapElementLocationListener = new SigBaseSearchScreen$2(this);
        popupRect = new Rect();

        this.settings = applicationContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.disableMapPins = settings.getBoolean("com.obsatro.navui.setting.feature.disable.map.pins.search", false);
        // Starts with no pending screen. onSwitchScreenMode sets the flag while items are on the
        // map, and onDestroy passes it to the controller.
        this.setNewScreenPending(false);

        final RendererContext.MapRenderer mapRenderer = applicationContext.getDefaultMap().getMapRenderer();

        searchController = new MasterSearchController(this.getSigAppContext(), listItemCallback, handler, settings, mapRenderer);

        requestEarlyTasks();
    }

    static {
        // The tap, long press, long-press release and double tap values, and the popup settings
        // below, are fixed and passed unchanged to the map screen base.
        mapInteractionProperties = MapInteractionPropertiesEditor.build().
            setTap(3).
            setLongPress(9).
            setLongPressReleased(17).
            setDoubleTap(5);

        mapCtxPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build().
            setItem(1).
            setFavorite(1).
            setHome(1).
            setLocation(1).
            setPopupTimeoutProperties(0);
    }

    // Lets the separately compiled list item callback reach the private render mode setter
    static void applyMapRenderMode(final SigBaseSearchScreen screen, final MapRenderControl.Mode mode) {
        screen.setMapRenderMode(mode);
    }

    /**
     * Subclasses return the location modifier types, which onCreate passes to the search
     * controller.
     */
    protected abstract EnumSet<LocationModifiers.LocationModifierType> reapplyViewableArea();

    /**
     * wantsMapOverlay and isMapOverlaySuppressed are exact complements. The overlay is wanted only
     * in list mode and suppressed in every other mode, including a null mode.
     */
    @Override
    protected final boolean wantsMapOverlay() {
        return searchModel.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE) == NavItemScreenMode.ITEMS_AS_LIST;
    }

    @Override
    protected final boolean isMapOverlaySuppressed() {
        return searchModel.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE) != NavItemScreenMode.ITEMS_AS_LIST;
    }

    /**
     * Prepares the map for searching: base map controllers without route tasks, a visible track, a
     * free camera unless map pins are disabled, then the controller's tasks. Last, the saved
     * drive-to location is restored again. That call passes a null bundle, so it only converts a
     * driveToResultString left over from an earlier attempt made when the task kit was not ready.
     */
    protected final void setupMapForSearch() {
        initMapControllers((RouteGuidanceTask) null, (RoutePlanningTask) null);

        final SigDefaultMap sigDefaultMap = updateDirectiveSetActive();

        final RendererContext.MapRenderer mapRenderer = sigDefaultMap.getMapRenderer();
        
        sigDefaultMap.setTrackVisibility(true);

        final MapCameraControl mapCameraControl = mapRenderer.getMapCameraControl();

        // Switches the camera only when it is not already free, and never when map pins are
        // disabled.
        if (!disableMapPins && mapCameraControl.getCameraMode() != MapCameraControl.CameraMode.FREE) {
            // Snap to free mode
            mapCameraControl.setCameraMode(MapCameraControl.CameraMode.FREE);
        }
        searchController.onCreateTasks(mapRenderer);

        restoreDriveToLocation((Bundle) null);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.SEARCHSCREEN_SHOWN);
        }
    }

    /**
     * Moves the camera to the location at defaultZoomLevel, which onCreateViewBase sets to MAX.
     * The item popup opens when the move finishes. The location and its coordinate must be
     * non-null.
     */
    protected final void focusOnLocation(final Location2 location) {
        final SigBaseSearchScreen$4 focusListener = new SigBaseSearchScreen$4(this, location);

        final Wgs84Coordinate coordinate = location.getCoordinate();
        MapCameraControl cameraControl = getSigAppContext().getDefaultMap().getMapRenderer().getMapCameraControl();
        cameraControl.focusCameraOnCoordinate(coordinate, defaultZoomLevel.getValue(), focusListener);
    }

    /**
     * Reads the launch arguments into screen and controller state: verb, action URI, address
     * options, search center, screen mode, POI filters, focus provider and search mode. onCreate
     * calls it before capabilities and modifier types are set. Without arguments, only the
     * DRIVE_TO default and its option list apply. Malformed enum names or numbers in the arguments
     * throw instead of being ignored.
     */
    protected void cancelPendingTasks() {
        final Bundle args = getArguments();
        verb = SearchScreen$Verb.DRIVE_TO;

        if (args != null) {
            final SearchScreen$Verb argsVerb = (SearchScreen$Verb) args.getSerializable("navui-search-screen-verb");
            if (argsVerb != null) {
                verb = argsVerb;
            }

            actionUri = (Uri) args.getParcelable("navui-appscreen-action");
        }

        final List<AddressOptions$AddressOptionType> options;
        // Each verb gets show-on-map and add-crossing plus its own action, except UPDATE, which
        // lists update and then show-on-map with no crossing. Every list has exactly one verb
        // option, as onUpdateDirectives requires.
        switch (verb) {
            case DRIVE_TO:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.SHOW_ON_MAP, AddressOptions$AddressOptionType.ADD_CROSSING, AddressOptions$AddressOptionType.DRIVE_HERE);
                break;
            case ADD_FAVORITE:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.SHOW_ON_MAP, AddressOptions$AddressOptionType.ADD_CROSSING, AddressOptions$AddressOptionType.ADD_FAVORITE);
                break;
            case SET_HOME:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.SHOW_ON_MAP, AddressOptions$AddressOptionType.ADD_CROSSING, AddressOptions$AddressOptionType.SET_HOME);
                break;
            case SET_WORK:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.SHOW_ON_MAP, AddressOptions$AddressOptionType.ADD_CROSSING, AddressOptions$AddressOptionType.SET_WORK);
                break;
            case SET_THRILL_DESTINATION:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.SHOW_ON_MAP, AddressOptions$AddressOptionType.ADD_CROSSING, AddressOptions$AddressOptionType.SET_THRILL_DESTINATION);
                break;
            case TRAVEL_VIA:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.SHOW_ON_MAP, AddressOptions$AddressOptionType.ADD_CROSSING, AddressOptions$AddressOptionType.TRAVEL_VIA);
                break;
            case UPDATE:
                options = buildAddressOptionList(AddressOptions$AddressOptionType.UPDATE, AddressOptions$AddressOptionType.SHOW_ON_MAP);
                break;
            default:
                throw new IllegalArgumentException("Unknown search verb. Got " + verb);
        }
        searchController.setDriveOptionList(options);

        if (args != null) {
            // Get search center
            final String latitude = args.getString("navui-search-screen-search-center-latitude");
            final String longitude = args.getString("navui-search-screen-search-center-longitude");
            // Both coordinates must be present and non-empty. They are parsed as integers, so a
            // decimal string such as "52.37" throws NumberFormatException.
            if (ComparisonUtil.isNotEmpty(latitude) && ComparisonUtil.isNotEmpty(longitude)) {
                final Wgs84Coordinate searchCenter = LocationUtils.createWgs84Coordinate(Integer.valueOf(latitude), Integer.valueOf(longitude));
                searchController.setShowPointOnMapMode(searchCenter);
            }

            final String disableScreenModeChangingString = args.getString("navui-search-screen-disable-screen-mode-changing");
            if (disableScreenModeChangingString != null) {
                // Boolean.valueOf yields true only for "true", in any letter case. Any other text
                // turns the flag off.
                this.disableScreenModeChanging = Boolean.valueOf(disableScreenModeChangingString);
            }

            final String startSearchLocationString = args.getString("navui-search-screen-search-location");
            final String storeSearchModeString = args.getString("navui-search-screen-store-changed-search-mode");

            final String screenModeString = args.getString("navui-search-screen-screen-mode");
            if (screenModeString != null) {
                // valueOf throws IllegalArgumentException for a name that is not a screen mode.
                // The same holds for the category type and search mode names below.
                final SearchScreen$ScreenMode screenMode = SearchScreen$ScreenMode.valueOf(screenModeString);
                searchController.setScreenMode(screenMode);
            }
            final String poiCategoryTypeString = args.getString("navui-search-screen-search-poi-category");
            if (poiCategoryTypeString != null) {
                // A category type argument also marks the search as predefined.
                final PoiCategory.CategoryType poiCategoryType = PoiCategory.CategoryType.valueOf(poiCategoryTypeString);
                searchController.setPoiCategoryFilter(poiCategoryType);
                searchController.setIsPredefinedSearch(true);
            }

            final PoiCategory poiCategoryFilter = (PoiCategory) args.getSerializable("navui-search-screen-search-poi-category-filter");
            if (poiCategoryFilter != null) {
                this.poiCategoryFilter = poiCategoryFilter;
            }

            final String usePoiFilterStr = args.getString("navui-search-screen-poi-filter-mode");
            boolean usePoiFilter = false;
            // Missing or empty text leaves POI filter mode off. The controller is told the result
            // in either case.
            if (!TextUtils.isEmpty(usePoiFilterStr)) {
                usePoiFilter = Boolean.valueOf(usePoiFilterStr);
            }
            searchController.setUsePoiFilterMode(usePoiFilter);

            focusProvider = args.getString("navui-search-screen-screen-focus-provider");
            if (focusProvider == null) {
                focusProvider = SigAddressSearchProvider.class.getCanonicalName();
            }

            SearchScreen$SearchMode searchMode = null;
            // The named mode passes through resolveSearchMode, and a null returned by that hook
            // leaves the controller's search mode unset.
            if (startSearchLocationString != null) {
                searchMode = resolveSearchMode(SearchScreen$SearchMode.valueOf(startSearchLocationString));
            }

            // Unlike the Boolean.valueOf parsing above, only the exact lowercase string "true"
            // enables storing a changed search mode.
            if ("true".equals(storeSearchModeString)) {
                searchController.setStoreChangedSearchMode(true);
            }
            if (searchMode != null) {
                searchController.setSearchMode(searchMode);
            }
        }
    }

    /**
     * Returns a resizable ArrayList copy instead of the fixed-size Arrays.asList view.
     */
    private static List<AddressOptions$AddressOptionType> buildAddressOptionList(final AddressOptions$AddressOptionType... types) {
        return new ArrayList<AddressOptions$AddressOptionType>(Arrays.asList(types));
    }

    /**
     * Hook for subclasses to replace the search mode taken from the arguments. The default returns
     * it unchanged.
     */
    protected SearchScreen$SearchMode resolveSearchMode(final SearchScreen$SearchMode searchMode) {
        return searchMode;
    }

    /**
     * Together with getOnlineCapabilities, passed to the controller in one call during onCreate.
     */
    protected abstract EnumSet<SearchProvider.SearchProviderCapability> getCapabilities();

    protected abstract EnumSet<SearchProvider.SearchProviderCapability> getOnlineCapabilities();

    /**
     * Counterpart of setupMapForSearch. It releases the map controllers, closes the popup and any
     * open logging session, and only then releases the controller's tasks.
     */
    public void onReleaseTasksBase() {
        releaseMapControllers((RouteGuidanceTask) null);
        closeMapCtxPopup(true);
        if (searchController.getSearchLoggingTask() != null) {
            searchController.getSearchLoggingTask().closeCurrentLoggingSession();
        }
        searchController.onReleaseTasks();
    }

    /**
     * Configures the controller completely before its own onCreate runs last: saved state is
     * restored, arguments are parsed, and capabilities, modifier types and the result center are
     * set.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a bundle that holds a saved result changes driveToResultString. The location is
        // retrieved only if the task kit is ready; otherwise the string waits for a later restore.
        restoreState(savedInstanceState);
        cancelPendingTasks();
        searchController.setProviderCapabilities(getCapabilities(), getOnlineCapabilities());
        searchController.setLocationModifierTypes(reapplyViewableArea());
        searchController.setSearchResultCenter(searchResult);
        searchController.onCreate(savedInstanceState);
    }

    /**
     * Builds the search view and its model, registers the visible-area and distance-setting
     * listeners, and wires the filter models and button bar adapter. The base is called last with
     * the map filter model, so every filter is added before the base receives it.
     */
    public void onCreateViewBase(final ViewGroup container, final Bundle savedInstanceState) {
        // Needed by the theme lookup for the highlight span and by the soft input toggle in
        // onDirectiveClick.
        viewContext = container.getContext();

        highlightSpan = new ForegroundColorSpan(Theme.getColor(viewContext, R.attr.R, 0xCE0000));
        // Makes focusOnLocation zoom to the maximum level.
        defaultZoomLevel = AppContext$DefaultMap$ZoomLevel.MAX;
        attachContext(viewContext, savedInstanceState);

        final AppContext appContext = getContext();
        final SystemContext systemPort = appContext.getSystemPort();
        searchView = appContext.getViewKit().newView(NavSearchView.class, viewContext, null);
        searchModel = searchView.getModel();

        // Runs the restore a second time, giving another chance to retrieve the saved location if
        // the task kit was not ready during onCreate.
        restoreState(savedInstanceState);

        visibleAreaListener = new SigBaseSearchScreen$5(this);
        systemPort.addOnVisibleAreaChangeListener(visibleAreaListener);

        final SystemSettings settings = systemPort.getSettings("com.obsatro.navui.settings");
        // Unregistered with the same key in onDestroyViewBase.
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        final Boolean focusModeEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.FocusModeEnabled", false);
        searchModel.putBoolean(NavSearchView$Attributes.FOCUS_MODE, focusModeEnabled);

        // Each filter pairs a map screen attribute with the search view attribute of the same
        // name, so the map screen base and the search view share these values through searchModel.
        mapScreenFilterModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavSearchView$Attributes>(searchModel, SigBaseMapScreen$MapScreenAttributes.class);

        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavSearchView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavSearchView$Attributes.PAN_CONTROLS_VISIBILITY);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavSearchView$Attributes.ZOOM_LISTENER);

        // Add all filters for the map context pop-up:
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_ACTIVE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, NavSearchView$Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, NavSearchView$Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, NavSearchView$Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE, NavSearchView$Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE);

        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavSearchView$Attributes.MAP_SCALE_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavSearchView$Attributes.MAP_SCALE_UNIT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, NavSearchView$Attributes.MAP_SCALE_INDICATOR_LENGTH);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, NavSearchView$Attributes.MAP_SCALE_VIEW_VISIBILITY);

        buttonBarFilterModel = new FilterModel<NavButtonBarView$Attributes, NavSearchView$Attributes>(searchModel, NavButtonBarView$Attributes.class);
        buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER, NavSearchView$Attributes.BUTTON_BAR_ITEM_CLICK_LISTENER);
        buttonBarFilterModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST, NavSearchView$Attributes.BUTTON_BAR_FILTERED_DIRECTIVE_LIST);

        // The adapter is built on the button bar filter model and registered as a directive
        // adapter. onDestroyViewBase unregisters and releases it.
        buttonBarAdapter = new SigButtonBarDataAdapter(buttonBarFilterModel);
        registerDirectiveAdapter(buttonBarAdapter);

        super.onCreateViewBase(mapScreenFilterModel);
    }

    /**
     * Undoes onCreateViewBase. It releases tasks, unregisters the setting listener, the
     * visible-area listener and the button bar adapter, then tells the controller and drops the
     * search view.
     */
    @Override
    public void onDestroyViewBase() {
        super.onDestroyViewBase();

        releaseTasks();

        getContext().getSystemPort().getSettings("com.obsatro.navui.settings")
                .unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        mapScreenFilterModel = null;

        getContext().getSystemPort().removeOnVisibleAreaChangeListener(visibleAreaListener);

        // Hides the keyboard while searchView is still referenced, since it is set to null at the
        // end.
        searchView.hideSoftInputIfShowing();

        unregisterDirectiveAdapter(buttonBarAdapter);
        buttonBarAdapter.release();
        visibleAreaListener = null;
        searchController.onDestroyView();
        searchView = null;
    }

    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);
        getSigAppContext().inflateDirectiveSet(R.xml.q, directiveSet);

        // With mode changing disabled, the toggle directive is removed and itemScreenModeDirective
        // stays null, so onUpdateDirectives skips its checked state.
        if (disableScreenModeChanging) {
            directiveSet.remove(R.id.di);
        } else {
            itemScreenModeDirective = directiveSet.find(R.id.di);
        }
    }

    /**
     * Enables the directive that matches the verb in the drive option list. For a non-drive verb,
     * every directive with a context affinity is disabled first, then the matching one is enabled
     * with directiveClickListener. For DRIVE_HERE, the other verb directives are disabled and the
     * go directive reports to this screen. A second verb option throws IllegalArgumentException.
     */
    @Override
    protected void onUpdateDirectives(final DirectiveSet directiveSet) {
        boolean foundSearchVerb = false;
        final List<AddressOptions$AddressOptionType> options = searchController.getDriveOptionList();

        // TRAVEL_VIA is checked first and sets the flag without a check of its own. Each later
        // verb throws if a verb was already found.
        if (options.contains(AddressOptions$AddressOptionType.TRAVEL_VIA)) {
            foundSearchVerb = true;

            disableDirectives(directiveSet);
            // The travel-via directive is made primary instead of receiving a context affinity.
            directiveSet.find(R.id.directive_travel_via).setType(Directive$Type.PRIMARY).setClickListener(directiveClickListener)
                            .setEnabled(true);
        }

        if (options.contains(AddressOptions$AddressOptionType.SET_HOME)) {
            if (foundSearchVerb) {
                throw new IllegalArgumentException("AddressOptions unexpectedly has >1 search verb set.");
            }
            foundSearchVerb = true;

            disableDirectives(directiveSet);
            directiveSet.find(R.id.directive_set_home).setContextAffinity(2098240).setClickListener(directiveClickListener).setEnabled(true);
        }
        if (options.contains(AddressOptions$AddressOptionType.SET_WORK)) {
            if (foundSearchVerb) {
                throw new IllegalArgumentException("AddressOptions unexpectedly has >1 search verb set.");
            }
            foundSearchVerb = true;

            disableDirectives(directiveSet);
            directiveSet.find(R.id.directive_set_work).setContextAffinity(2098240).setClickListener(directiveClickListener).setEnabled(true);
        }
        if (options.contains(AddressOptions$AddressOptionType.ADD_FAVORITE)) {
            if (foundSearchVerb) {
                throw new IllegalArgumentException("AddressOptions unexpectedly has >1 search verb set.");
            }
            foundSearchVerb = true;

            disableDirectives(directiveSet);
            directiveSet.find(R.id.directive_add_new_place).setContextAffinity(2098240).setClickListener(directiveClickListener).setEnabled(true);
        }
        if (options.contains(AddressOptions$AddressOptionType.SET_THRILL_DESTINATION)) {
            if (foundSearchVerb) {
                throw new IllegalArgumentException("AddressOptions unexpectedly has >1 search verb set.");
            }
            foundSearchVerb = true;

            disableDirectives(directiveSet);
            directiveSet.find(R.id.directive_set_thrill_destination).setContextAffinity(2098240).setClickListener(directiveClickListener).setEnabled(true);
        }
        if (options.contains(AddressOptions$AddressOptionType.UPDATE)) {
            if (foundSearchVerb) {
                throw new IllegalArgumentException("AddressOptions unexpectedly has >1 search verb set.");
            }
            foundSearchVerb = true;

            disableDirectives(directiveSet);
            directiveSet.find(R.id.directive_update).setContextAffinity(2098240).setClickListener(directiveClickListener).setEnabled(true);
        }
        if (options.contains(AddressOptions$AddressOptionType.DRIVE_HERE)) {
            if (foundSearchVerb) {
                throw new IllegalArgumentException("AddressOptions unexpectedly has >1 search verb set.");
            }

            // Disable the other verb directives
            directiveSet.find(R.id.directive_set_home).setEnabled(false);
            directiveSet.find(R.id.directive_set_work).setEnabled(false);
            directiveSet.find(R.id.directive_set_thrill_destination).setEnabled(false);
            directiveSet.find(R.id.directive_update).setEnabled(false);
            directiveSet.find(R.id.directive_add_new_place).setEnabled(false);

            // The go directive reports to this screen's onDirectiveClick, while the verb
            // directives use directiveClickListener.
            directiveSet.find(R.id.directive_go).setClickListener(this);
        }

        // Checked means items are shown on the map. A null mode leaves it unchecked.
        if (itemScreenModeDirective != null) {
            final NavItemScreenMode screenMode = searchModel.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
            itemScreenModeDirective.setChecked(NavItemScreenMode.ITEMS_ON_MAP.equals(screenMode));
        }
    }

    /**
     * Acts on the item screen mode already stored in the model. List mode tells the controller the
     * map is off and clears the pending-screen flag, while map mode does the reverse. With map
     * pins disabled, results are also hidden or shown. A null mode only invalidates the
     * directives.
     */
    @Override
    public void onSwitchScreenMode() {
        final NavItemScreenMode screenMode = searchModel.getEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE);
        if (NavItemScreenMode.ITEMS_AS_LIST.equals(screenMode)) {
            searchController.onMapToggle(false, getBackToken());
            setNewScreenPending(false);
            if (disableMapPins) {
                searchController.hideResultsFromMap();
            }

        } else if (NavItemScreenMode.ITEMS_ON_MAP.equals(screenMode)) {
            searchController.onMapToggle(true, getBackToken());
            setNewScreenPending(true);
            if (disableMapPins) {
                searchController.showResultsOnMap();
            }
        }
        invalidateDirectives();
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
    }

    /**
     * The FPS cap is applied before the base resume and the controller resume. onPause applies
     * SEARCHING_NO_CAP before pausing in the same order.
     */
    @Override
    public void onResume() {
        setMapRenderMode(MapRenderControl.Mode.SEARCHING_BACKGROUND);
        super.onResume();
        searchController.onResume();
    }

    @Override
    public void onPause() {
        setMapRenderMode(MapRenderControl.Mode.SEARCHING_NO_CAP);
        super.onPause();
        searchController.onPause();
    }

    /**
     * The controller learns whether a new screen is pending and whether this is a configuration
     * change. The drive-to location is released after the base destroy and set to null so it
     * cannot be released twice.
     */
    @Override
    public void onDestroy() {
        searchController.onDestroy(isNewScreenPending() && !isConfigurationChanging());
        super.onDestroy();

        if (driveToLocation != null) {
            driveToLocation.release();
            driveToLocation = null;
        }
    }

    /**
     * Handles the toggle, keyboard and go directives by id. Other ids do nothing.
     */
    @Override
    public void onDirectiveClick(final Directive directive) {
        if (Log.entryEnabled) {
            new StringBuilder("onDirectiveClick()").append(directive);
        }
        final int id = directive.getId();
        if (id == R.id.di) {
            // The directive's checked state picks the mode: checked shows items on the map.
            // Automatic map bound updates follow the same state.
            final NavItemScreenMode navItemScreenMode =
                    directive.isChecked() ? NavItemScreenMode.ITEMS_ON_MAP : NavItemScreenMode.ITEMS_AS_LIST;
            searchModel.putEnum(NavSearchView$Attributes.ITEM_SCREEN_MODE, navItemScreenMode);
            searchController.setAutomaticMapDisplayBoundUpdates(directive.isChecked());
        } else if (id == R.id.da) {
            // Toggles the soft keyboard and switches a location modifier selection back to
            // suggestions.
            final InputMethodManager imm = (InputMethodManager) viewContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 0);
            if (searchModel.getEnum(NavSearchView$Attributes.SELECTION_MODE) == NavSearchView.SelectionMode.LOCATION_MODIFIERS) {
                searchView.setSelectionMode(NavSearchView.SelectionMode.SUGGESTIONS);
            }
        } else if (id == R.id.directive_go) {
            // Unlike directiveClickListener, this path logs a POI navigation and finishes without
            // copying the location or releasing the element.
            getMapElementController().getCurrentMapElement().getLocation(new SigBaseSearchScreen$3(this));
            notifyDirectivesUpdated();
        }
    }

    /**
     * The cap is applied only when a default map is returned. A null map leaves the renderer
     * untouched.
     */
    private void setMapRenderMode(final MapRenderControl.Mode mode) {
        final SigDefaultMap sigDefaultMap = updateDirectiveSetActive();

        if (sigDefaultMap != null) {
            final RendererContext.MapRenderer mapRenderer = sigDefaultMap.getMapRenderer();
            mapRenderer.getMapRenderControl().activateMapFpsCapping(mode);
        }
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY_ROUTE_CONTEXT;
    }

    /**
     * For an active A-to-B route, only the departure icon is shown; otherwise the base details
     * apply. The controller's route guidance task must be non-null.
     */
    @Override
    protected final EnumSet<MapVisualControl.MapVisualState.Detail> getDetailsToShow() {
        final Route activeRoute = searchController.getRouteGuidanceTask().getActiveRoute();
        return activeRoute != null && activeRoute.isABRoute()
                ? EnumSet.of(MapVisualControl.MapVisualState.Detail.DEPARTURE_ICON) : super.getDetailsToShow();
    }

    @Override
    public Rect getMapPopupRect() {
        return this.popupRect;
    }

    @Override
    public boolean onBackPressed() {
        return searchController.onBackPressed();
    }

    /**
     * The arguments arrive as left, bottom, right, top and are stored in Rect's left, top, right,
     * bottom order.
     */
    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }
        this.popupRect.set(left, top, right, bottom);
    }

    // Disables every directive that carries a context affinity
    private static void disableDirectives(final DirectiveSet directiveSet) {
        if (!directiveSet.isEmpty()) {
            for (final Directive d : directiveSet) {
                // Only the low 28 bits count. For example, an affinity of 0x10000000 masks to 0,
                // so that directive stays enabled.
                if ((d.getContextAffinity() & 0x0FFFFFFF) != 0) {
                    d.setEnabled(false);
                }
            }
        }
    }

    /**
     * False when the main menu has no item with this id or the item is hidden.
     */
    protected final boolean isMenuItemVisible(final String menuId) {
        final MenuItem menuItem = getSigAppContext().getMenuModel(AppContext$MenuSet$Type.MAIN_MENU).getItemById(menuId);
        return (menuItem != null && menuItem.isVisible());
    }

    protected final void startHomeScreen() {
        final SystemContext systemContext = getContext().getSystemPort();
        // The home screen is addressed by its simple class name used as the intent action.
        final Intent intent = new Intent(HomeScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        systemContext.startScreen(intent);
    }

    /**
     * Three ways out, chosen in order. With an action URI, a result action carries the persisted
     * location, plus the verb for SET_HOME or SET_WORK, and the screen finishes. With a forwardsTo
     * intent, a StartDriveTo action carries the location and the intent's action and flags,
     * without calling finish here. Otherwise, the persisted location is returned in a result
     * bundle and the screen finishes. The location is persisted in every branch, so it must be
     * non-null.
     */
    protected void finishWithLocation(final Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("finishWithResultLocation(), location: ").append(location);
        }
        if (actionUri != null) {
            final AppScreen$AutoActionParameters actionParams = new SimpleAutoActionParameters();
            actionParams.addParameter(location.persist());

            if (SearchScreen$Verb.SET_HOME.equals(verb) || SearchScreen$Verb.SET_WORK.equals(verb)) {
                actionParams.addParameter(verb);
            }
            setResultsAction(actionUri, actionParams);
            finish();
        } else {
            final Bundle args = getArguments();
            if (args != null && args.containsKey("forwardsTo")) {
                final Intent fwd = (Intent) args.getParcelable("forwardsTo");
                final String action = fwd.getAction();
                final int flags = fwd.getFlags();
                final Action newAction = getContext().newAction(Uri.parse("action://StartDriveTo"));
                newAction.addParameter(location.persist());
                newAction.addParameter(action);
                newAction.addParameter(flags);
                newAction.dispatchAction();
            } else {
                final Bundle resultBundle = new Bundle(1);
                resultBundle.putString("navui-appscreen-location", location.persist());
                setResults(resultBundle);
                finish();
            }
        }
    }

    /**
     * Saves the persisted live location and any string still waiting for restoration under
     * separate keys. The controller saves its state first and the base class saves last.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Handle search controller state saving
        searchController.onSaveInstanceState(outState);

        // Drive to location
        if (driveToLocation != null) {
            outState.putString(SigBaseSearchScreen.SEARCH_SCREEN_DRIVE_TO_RESULT, driveToLocation.persist());
        }
        if (driveToResultString != null) {
            outState.putString(SigBaseSearchScreen.SEARCH_SCREEN_DRIVE_TO_STRING_RESULT, driveToResultString);
        }

        // Base class state saving.
        super.onSaveInstanceState(outState);
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoreDriveToLocation(savedInstanceState);
        }
    }

    /**
     * Takes the persisted string from the bundle, and the live-location key wins when both are
     * present. It converts the string only if the task kit is ready; otherwise the string stays
     * for a later call such as the one in setupMapForSearch. The previous driveToLocation is
     * released before it is replaced.
     */
    private void restoreDriveToLocation(final Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(SEARCH_SCREEN_DRIVE_TO_RESULT)) {
            driveToResultString = savedInstanceState.getString(SEARCH_SCREEN_DRIVE_TO_RESULT);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(SEARCH_SCREEN_DRIVE_TO_STRING_RESULT)) {
            driveToResultString = savedInstanceState.getString(SEARCH_SCREEN_DRIVE_TO_STRING_RESULT);
        }

        // Try to restore the location
        if (driveToResultString != null) {
            final TaskContext taskContext = this.getContext().getTaskKit();
            if (taskContext != null && taskContext.isReady()) {
                if (this.driveToLocation != null) {
                    this.driveToLocation.release();
                }
                this.driveToLocation = taskContext.retrieveLocation(driveToResultString);
                driveToResultString = null;
            }
        }
    }

    private static final String SEARCH_SCREEN_DRIVE_TO_RESULT = "SEARCH_SCREEN_DRIVE_TO_RESULT";
    private static final String SEARCH_SCREEN_DRIVE_TO_STRING_RESULT = "SEARCH_SCREEN_DRIVE_TO_STRING_RESULT";
}
