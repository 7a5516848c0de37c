/*
 * Runs the search screen as a stack of search sub-controllers held in a
 * SearchNavigationController, and owns the tasks those controllers share: location search, route
 * guidance, current position, search logging and POI icons. Callers set capabilities, modifiers,
 * filters and one-shot values first. onCreate then restores a saved stack or builds a default
 * FULL_SEARCH root from those values, and each new controller is built by createController and set
 * up by configureController. Push, pop and replace requests usually go through postOrRun, so they
 * run as later handler messages. Stack changes rebuild the map result adapters, and
 * location-modifier callbacks move the map camera to a matching coordinate.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obsatro.navui.appkit.AddressOptions$AddressOptionType;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$DefaultMap$ZoomLevel;
import com.obsatro.navui.appkit.LocationModifiers.LocationModifierType;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.RendererContext.MapRenderer;
import com.obsatro.navui.searchext.ModelListAdapter;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.sigappkit.SigLocationModifiers;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$InteractiveModeListener;
import com.obsatro.navui.sigappkit.util.SearchResultMapDisplayAdapter;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Address2$AddressType;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.search.LocationSearchTask;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.util.Functions;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.viewkit.NavSearchView;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.util.Functions$Function1;
import com.obsatro.navui.viewkit.NavSearchView$Attributes;

/**
 * Passed as the parent to every sub-controller it creates, so those controllers call back into
 * this object to push, pop or replace entries on the stack.
 */
public final class MasterSearchController implements MapInteractionController$InteractiveModeListener, MasterController, SearchController,
        SearchNavigationController$StackChangedListener
{
    /**
     * Created in onCreateTasks and released and nulled in onReleaseTasks; onStackChanged treats a
     * non-null value as meaning that tasks exist.
     */
    private LocationSearchTask searchTask;

    private RouteGuidanceTask routeGuidanceTask;

    private CurrentPositionTask currentPositionTask;

    private SearchLoggingTask searchLoggingTask;

    private PoiIconTask poiIconTask;

    /**
     * Forwarded to every controller set up later through setSupportedModifiers; it stays null
     * until a caller sets it.
     */
    private EnumSet<LocationModifierType> locationModifierTypes;

    /**
     * These capability sets are read only when a controller is configured, so changing them does
     * not affect controllers already on the stack.
     */
    private EnumSet<SearchProviderCapability> providerCapabilities;

    private EnumSet<SearchProviderCapability> extraProviderCapabilities;

    /**
     * Derived from the screen's search mode in setSearchMode; only the default root controller
     * built in onCreate receives it.
     */
    private LocationModifierType locationModifierType;

    /**
     * One-shot value: handed to the default root controller and then cleared.
     */
    private PoiCategory.CategoryType poiCategoryType;

    /**
     * One-shot value for the default root controller, cleared once it is used;
     * setPoiCategoryFilter(PoiCategory) also writes it.
     */
    private PoiCategory poiCategory;

    /**
     * Applied to every controller in configureController, and applied again to the default root in
     * onCreate.
     */
    private Wgs84Coordinate showPointOnMapCoordinate;

    /**
     * May be null. postOrRun then runs stack changes at once instead of posting them, and
     * onDestroyView has no queued messages to remove.
     */
    private final Handler handler;

    /**
     * Exists only between onCreateView and onDestroyView; setFocusProviderId needs it to be
     * non-null.
     */
    private SearchViewModelController searchViewModelController;

    private final AppContext appContext;

    private final SearchController.SearchListItemCallback listItemCallback;

    /**
     * Used only when onCreate builds the default root, and never cleared, so a later default root
     * gets the same query.
     */
    private String startupSearchQuery;

    private SearchScreen$ScreenMode screenMode = SearchScreen$ScreenMode.ITEMS_AS_LIST;

    /**
     * A non-null value means a view exists; configureController attaches a new controller's view
     * only in that case.
     */
    private Model<NavSearchView$Attributes> viewModel;

    /**
     * Not cleared in onDestroyView; configureController uses it only while viewModel is set.
     */
    private Context context;

    /**
     * Gates every camera move made by this class; onCreateTasks leaves it false when the search
     * map-pins disable setting is on.
     */
    private boolean cameraFocusEnabled = true;

    /**
     * While true, configureController hands tasks to each new controller at once.
     */
    private boolean tasksCreated;

    private final MapRenderer mapRenderer;

    /**
     * Set when onCreate builds a default root, passed to the next resume and then cleared, so only
     * one resume sees it as true.
     */
    private boolean restorePending;

    private boolean isPredefinedSearch;

    private boolean usePoiFilterMode;

    final SearchNavigationController navigationController = new SearchNavigationController();

    final SearchResultMapDisplayAdapter mapDisplayAdapter;

    /**
     * Iteration order of a HashSet is undefined, so if two factories both handle a type, which one
     * wins is not fixed; equal factories are stored once.
     */
    private final Set<SearchControllerFactory> controllerFactories = new HashSet<SearchControllerFactory>();

    private final SystemSettings systemSettings;

    /**
     * One-shot result applied to the default root after it is pushed, then cleared.
     */
    private SearchResult searchResultCenter;

    private List<AddressOptions$AddressOptionType> driveOptionList;

    /**
     * Kept across recreation through onSaveInstanceState and onCreate; it decides whether user
     * modifier changes are written to settings.
     */
    private boolean storeChangedSearchMode;

    public MasterSearchController(AppContext ctx, SearchListItemCallback listItemCb, Handler hdlr,
                                  SystemSettings settings, MapRenderer renderer)
    {
        appContext = ctx;
        listItemCallback = listItemCb;
        handler = hdlr;
        systemSettings = settings;
        // Only constructed here; the adapter is attached to a renderer later, in onCreateTasks.
        mapDisplayAdapter = new SearchResultMapDisplayAdapter(ctx);
        mapRenderer = renderer;
    }

    @Override
    public void onCreateTasks(MapRenderer renderer)
    {
        // Camera focus is off while tasks and adapters are being set up, and it comes back on at
        // the end only if the setting allows it.
        cameraFocusEnabled = false;

        // The null checks let repeated calls reuse existing tasks; only tasks released by
        // onReleaseTasks are created again.
        if (searchTask == null)
        {
            searchTask = appContext.getTaskKit().newTask(LocationSearchTask.class);
        }
        if (routeGuidanceTask == null)
        {
            routeGuidanceTask = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        }
        if (currentPositionTask == null)
        {
            currentPositionTask = appContext.getTaskKit().newTask(CurrentPositionTask.class);
        }

        if (searchLoggingTask == null)
        {
            searchLoggingTask = appContext.getTaskKit().newTask(SearchLoggingTask.class);
        }

        if (poiIconTask == null)
        {
            poiIconTask = appContext.getTaskKit().newTask(PoiIconTask.class);
        }

        // Set before the stacked controllers get their tasks, so any controller configured from
        // here on receives tasks in configureController.
        tasksCreated = true;

        mapDisplayAdapter.initialize(renderer, true);
        mapDisplayAdapter.setMapBoundsOnSearchUpdates(true);

        navigationController.createTasks();

        // Rebuilds the map adapters for the current stack, because onStackChanged skips this while
        // searchTask is null.
        refreshMapAdapters();

        // With the disable setting true, cameraFocusEnabled stays false, so all of the onSearch*
        // focus methods do nothing.
        if (!systemSettings.getBoolean("com.obsatro.navui.setting.feature.disable.map.pins.search", false))
        {
            cameraFocusEnabled = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        // Forwards onCreate to controllers already on the stack before any saved ones are
        // restored.
        Iterator<BaseSearchController> controllerIterator = navigationController.controllerIterator();
        while (controllerIterator.hasNext())
        {
            controllerIterator.next().onCreate(savedInstance);
        }

        // Registered before restoring, so each controller added below triggers onStackChanged.
        navigationController.addStackChangedListener(this);

        if (savedInstance != null)
        {
            storeChangedSearchMode = savedInstance.getBoolean("storeChangedSearchMode", false);

            // The stack is saved as an ordered list of controller types; results and arguments are
            // not kept, only the shared state bundle.
            ArrayList<ControllerType> controllerArrayList =
                    (ArrayList<ControllerType>) savedInstance.getSerializable("com.obsatro.search.controllerstack");

            // Rebuild the saved controller stack in its original order
            if (controllerArrayList != null && !controllerArrayList.isEmpty())
            {
                int stackSize = controllerArrayList.size();

                for (int i = 0; i < stackSize; i++)
                {
                    if (Log.debugEnabled)
                    {
                        new StringBuilder("Restoring controller ").append(controllerArrayList.get(i).name())
                                .append(" to stack");
                    }

                    // Restored controllers are added with addController rather than
                    // pushController2, then configured with no result or args and with the whole
                    // saved bundle as their state.
                    BaseSearchController searchController = createController(controllerArrayList.get(i));
                    navigationController.addController(searchController);
                    configureController(context, searchController, null, null, savedInstance);
                }
            }
        }

        // Reached with an empty stack when there is no saved instance, or when the saved list is
        // missing or empty.
        if (navigationController.isStackEmpty())
        {
            BaseSearchController baseSearchController =
                    createControllerWithArgs(ControllerType.FULL_SEARCH, null, null, savedInstance);

            // The type is checked rather than assumed, because a registered factory may supply the
            // FULL_SEARCH controller and report another type.
            if (baseSearchController.getControllerType() == ControllerType.FULL_SEARCH)
            {
                ((FullSearchController) baseSearchController).setScreenMode(screenMode);
            }
            else if (baseSearchController.getControllerType() == ControllerType.HIERARCHICAL_SEARCH_POI)
            {
                ((HierarchicalPoiSearchController) baseSearchController).setInitialScreenMode(screenMode);
            }

            // Modifier, category type, query and point-on-map are applied before the push, so the
            // controller has them when it becomes the top.
            baseSearchController.setLocationModifier(locationModifierType);
            baseSearchController.setCategoryType(poiCategoryType);

            if (startupSearchQuery != null)
            {
                baseSearchController.setSearchString(startupSearchQuery);
            }

            if (showPointOnMapCoordinate != null)
            {
                baseSearchController.setPointOnMap(showPointOnMapCoordinate);
            }

            navigationController.pushController2(baseSearchController);

            // Cleared so that a later onCreate does not apply the same category filter again.
            poiCategoryType = null;

            // Category and centre result are applied after the push and then cleared, so each is
            // used by one root controller only.
            if (poiCategory != null)
            {
                baseSearchController.setPoiCategory(poiCategory);
                poiCategory = null;
            }

            if (searchResultCenter != null)
            {
                baseSearchController.setResult(searchResultCenter);
                searchResultCenter = null;
            }

            // Tells the next onResume that a fresh root was just built.
            restorePending = true;
        }

    }

    @Override
    public void onCreateView(Model<NavSearchView$Attributes> model, Context ctx, Bundle savedInstance)
    {
        context = ctx;
        viewModel = model;
        // A new view-model controller is built for each view, and every stacked controller is
        // attached to it below.
        searchViewModelController = new SearchViewModelController(model, ctx);



        Iterator<BaseSearchController> controllerIterator = navigationController.controllerIterator();

        while (controllerIterator.hasNext())
        {
            BaseSearchController searchController = controllerIterator.next();
            searchController.onCreateView(ctx, searchViewModelController);
        }

        // A pub-sub flag switches provider focus to the mock search provider; this needs
        // searchViewModelController, which was just created.
        if (appContext.getSystemPort().getPubSubManager()
                .getBoolean("com.obsatro.navui.pubsub.register_test_search_provider", false))
        {
            setFocusProviderId("com.obsatro.navui.sigappkit.search.SigMockSearchProvider");
        }

    }

    @Override
    public void onDestroyView()
    {
        if (handler != null)
        {
            // Drops stack changes still queued by postOrRun, so none of them runs against a view
            // that is gone.
            handler.removeMessages(1, this);
        }

        if (searchViewModelController != null)
        {
            searchViewModelController = null;
            // Nulling viewModel makes configureController skip view creation for controllers built
            // until the next onCreateView.
            viewModel = null;
        }

        // Controllers only lose their views and stay on the stack for the next onCreateView.
        for (Iterator<BaseSearchController> iterator = navigationController.controllerIterator();
                iterator.hasNext();)
        {
            iterator.next().detachView();
        }
    }

    @Override
    public void onReleaseTasks()
    {
        // Cleared first, so controllers created while tasks are being torn down do not receive
        // tasks.
        tasksCreated = false;

        navigationController.destroy();
        mapDisplayAdapter.deinitialize();

        // Each task is released and nulled, so the getters return null afterwards and
        // onCreateTasks can create new ones.
        if (searchTask != null)
        {
            searchTask.release();
            searchTask = null;
        }
        if (routeGuidanceTask != null)
        {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        if (currentPositionTask != null)
        {
            currentPositionTask.release();
            currentPositionTask = null;
        }
        if (searchLoggingTask != null)
        {
            searchLoggingTask.release();
            searchLoggingTask = null;
        }
        if (poiIconTask != null)
        {
            poiIconTask.release();
            poiIconTask = null;
        }
    }

    @Override
    public void onInteractiveModeChanged(boolean interactive, boolean changeContent)
    {
        mapDisplayAdapter.onInteractiveModeChanged(interactive, changeContent);
    }

    @Override
    public void setProviderCapabilities(EnumSet<SearchProviderCapability> capabilities,
                                        EnumSet<SearchProviderCapability> extraCapabilities)
    {
        providerCapabilities = capabilities;
        extraProviderCapabilities = extraCapabilities;
    }

    public void setSearchResultCenter(SearchResult searchResult)
    {
        searchResultCenter = searchResult;
    }

    @Override
    public void setLocationModifierTypes(EnumSet<LocationModifierType> modifierTypes)
    {
        locationModifierTypes = modifierTypes;
    }

    @Override
    public void setSearchMode(SearchScreen$SearchMode searchMode)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("setSearchMode(").append(searchMode.name()).append(")");
        }

        locationModifierType = SigLocationModifiers.searchScreenSearchModeToModifierType(searchMode);
    }

    @Override
    public void setShowPointOnMapMode(Wgs84Coordinate coordinate)
    {
        showPointOnMapCoordinate = coordinate;
    }

    @Override
    public void setPoiCategoryFilter(PoiCategory.CategoryType category)
    {
        poiCategoryType = category;
    }

    @Override
    public void setPoiCategory(PoiCategory category)
    {
        poiCategory = category;
    }

    @Override
    public void setScreenMode(SearchScreen$ScreenMode mode)
    {
        screenMode = mode;
    }

    @Override
    public void setDriveOptionList(List<AddressOptions$AddressOptionType> options)
    {
        driveOptionList = options;
    }

    /**
     * Always returns a fresh list that the caller may change: a copy of the stored options, or an
     * empty list when none were set.
     */
    @Override
    public List<AddressOptions$AddressOptionType> getDriveOptionList()
    {
        return driveOptionList != null ? new ArrayList<AddressOptions$AddressOptionType>(driveOptionList) : new ArrayList<AddressOptions$AddressOptionType>();
    }

    @Override
    public void onPause()
    {
        navigationController.pause();
    }

    @Override
    public void onResume()
    {
        // restorePending is true only on the first resume after onCreate built a default root.
        navigationController.resume(restorePending);
        restorePending = false;
    }

    @Override
    public void onDestroy(boolean destroyingApp)
    {
        // The listener is removed before popping, so clearing the stack does not rebuild the map
        // adapters.
        navigationController.removeStackChangedListener(this);
        navigationController.popAllControllers(destroyingApp);
    }

    @Override
    public boolean canAddCrossingToDriveToResult()
    {
        // With no drive-to location, or a location with no address, crossings are allowed; with an
        // address, only STREET and HOUSE allow them, so for example an address of another type
        // returns false.
        Location2 driveToLocation = listItemCallback.getDriveToLocation();
        Address2$AddressType addressType;

        if (driveToLocation != null && driveToLocation.getAddress() != null)
        {
            addressType = driveToLocation.getAddress().getAddressType();

            switch (addressType)
            {
                case STREET:
                case HOUSE:
                    return true;
                default:
                    return false;
            }
        }

        return true;
    }

    @Override
    public void updateMapFocus()
    {
        // Asks the top controller to run its location-modifier search again; with an empty stack
        // nothing happens.
        if (!navigationController.isStackEmpty())
        {
            BaseSearchController topController = navigationController.getTopController();
            if (topController != null)
            {
                topController.dispatchLocationModifierSearch();
            }
        }
    }

    /**
     * Returns true when the press was consumed. If the top controller declines it, that controller
     * is popped at once rather than posted. The press then counts as handled only if controllers
     * remain, so popping the last one returns false and the caller can close the screen. A
     * non-empty stack with a null top counts as handled, and an empty stack returns false.
     */
    @Override
    public boolean onBackPressed()
    {
        boolean controllerHandledBackPressed = false;

        if (!navigationController.isStackEmpty())
        {
            BaseSearchController topController = navigationController.getTopController();
            if (topController != null)
            {
                if (topController.onBackPressed())
                {
                    controllerHandledBackPressed = true;
                }
                else
                {
                    navigationController.popController2();
                    controllerHandledBackPressed = !navigationController.isStackEmpty();
                }
            }
            else
            {
                controllerHandledBackPressed = true;
            }
        }

        return controllerHandledBackPressed;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putBoolean("storeChangedSearchMode", storeChangedSearchMode);
        navigationController.saveState(outState);
    }

    @Override
    public LocationSearchTask getSearchTask()
    {
        return searchTask;
    }

    @Override
    public RouteGuidanceTask getRouteGuidanceTask()
    {
        return routeGuidanceTask;
    }

    @Override
    public CurrentPositionTask getCurrentPositionTask()
    {
        return currentPositionTask;
    }

    @Override
    public SearchLoggingTask getSearchLoggingTask()
    {
        return searchLoggingTask;
    }

    @Override
    public PoiIconTask getPoiIconTask()
    {
        return poiIconTask;
    }

    @Override
    public void popCurrentController()
    {
        BaseSearchController topController =
                navigationController.getTopController();
        // Flagging the top controller makes a second request, made before the posted pop runs, do
        // nothing, so one request never pops two controllers.
        if (topController != null && !topController.isFlagged())
        {
            topController.markFlagged();
            postOrRun(new Runnable()
            {
                @Override
                public void run()
                {
                    // Pops whatever is the top when the runnable runs, which is normally the
                    // flagged controller.
                    BaseSearchController controller =
                            navigationController.popController2();
                    if (controller != null && Log.debugEnabled)
                    {
                        new StringBuilder("Popped controller ").append(controller.getClass().getSimpleName());
                    }
                }

            });
        }
    }

    @Override
    public void popToRootController()
    {
        // Runs at once, unlike most other stack changes here, which are posted.
        navigationController.popToRoot();
    }

    @Override
    public void popToRootAndAddController(final ControllerType controllerType, SearchResult currentResult)
    {
        BaseSearchController topController =
                navigationController.getTopController();
        // Uses the same flag guard as popCurrentController, so repeated requests before the
        // runnable runs are ignored.
        if (topController != null && !topController.isFlagged())
        {
            topController.markFlagged();
            final SearchResult resultCopy = currentResult;
            postOrRun(new Runnable()
            {
                @Override
                public void run()
                {
                    // The new controller is built and configured before the stack is cut back to
                    // its base, and is then pushed onto that base.
                    BaseSearchController searchController =
                            createControllerWithArgs(controllerType, resultCopy, null, null);

                    navigationController.popToBase();
                    navigationController.pushController2(searchController);
                }
            });
        }
    }

    @Override
    public void pushNewController(ControllerType controllerType,
                                     OnNewControllerPushedListener onControllerPushedListener)
    {
        pushNewController(controllerType, (SearchResult) null, onControllerPushedListener);
    }

    @Override
    public void pushNewController(final ControllerType controllerType, SearchResult currentResult,
                                     final OnNewControllerPushedListener onControllerPushedListener)
    {
        if (Log.debugEnabled)
        {
            String result = currentResult == null ? "NONE" : currentResult.getResultType().name();
            new StringBuilder("Pushing controller ").append(controllerType.name()).append(" with result ")
                    .append(result);
        }

        // The result is copied at once, so the caller may release its own result before the posted
        // runnable runs.
        final SearchResult resultCopy = currentResult == null ? null : currentResult.copy();

        postOrRun(new Runnable()
        {
            @Override
            public void run()
            {
                BaseSearchController searchController =
                        createControllerWithArgs(controllerType, resultCopy, null, null);
                // The copy lives only through createControllerWithArgs and is released straight
                // after it.
                if (resultCopy != null)
                {
                    resultCopy.release();
                }

                navigationController.pushController2(searchController);

                // The listener is told after the push, when the new controller is already the top.
                if (onControllerPushedListener != null)
                {
                    onControllerPushedListener.onNewControllerPushed(controllerType);
                }
            }
        });
    }

    @Override
    public void pushNewController(final ControllerType controllerType, SearchResult currentResult, final Bundle bundle,
                                     final OnNewControllerPushedListener onControllerPushedListener)
    {
        if (Log.debugEnabled)
        {
            String result = currentResult == null ? "NONE" : currentResult.getResultType().name() + " and with bundle";
            new StringBuilder("Pushing controller ").append(controllerType.name()).append(" with result ")
                    .append(result);
        }

        final SearchResult resultCopy = currentResult == null ? null : currentResult.copy();

        postOrRun(new Runnable()
        {
            @Override
            public void run()
            {
                BaseSearchController searchController =
                        createControllerWithArgs(controllerType, resultCopy, bundle, null);
                if (resultCopy != null)
                {
                    resultCopy.release();
                }

                navigationController.pushController2(searchController);

                if (onControllerPushedListener != null)
                {
                    onControllerPushedListener.onNewControllerPushed(controllerType);
                }
            }
        });
    }

    @Override
    public void pushNewController(final ControllerType controllerType, final Bundle bundle,
                                     final OnNewControllerPushedListener onControllerPushedListener)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("Pushing controller ").append(controllerType.name()).append(" with bundle");
        }

        postOrRun(new Runnable()
        {
            @Override
            public void run()
            {
                // No flag guard applies to pushes, so several requests in a row each queue their
                // own controller.
                BaseSearchController searchController =
                        createControllerWithArgs(controllerType, null, bundle, null);

                navigationController.pushController2(searchController);

                if (onControllerPushedListener != null)
                {
                    onControllerPushedListener.onNewControllerPushed(controllerType);
                }
            }
        });
    }

    @Override
    public void popToRootAndAddController(final ControllerType controllerType)
    {
        popToRootAndAddController(controllerType, (SearchResult) null);
    }

    @Override
    public void popToTopAndReplaceRootController(final ControllerType controllerType)
    {
        postOrRun(new Runnable()
        {
            @Override
            public void run()
            {
                // After cutting back to the base, the base is reused and resumed if its type
                // matches; for example, a FULL_SEARCH base asked for FULL_SEARCH is kept.
                // Otherwise the whole stack is reset to a new controller.
                navigationController.popToBase();

                BaseSearchController topController = navigationController.getTopController();

                if (topController != null && topController.getControllerType() == controllerType)
                {
                    topController.onResume();
                }
                else
                {
                    BaseSearchController searchController =
                            createControllerWithArgs(controllerType, null, null, null);
                    navigationController.resetToController(searchController);
                }
            }
        });
    }

    @Override
    public void replaceTopController(final ControllerType controllerType)
    {
        postOrRun(new Runnable()
        {
            @Override
            public void run()
            {
                // The replacement is created and configured when the runnable runs, then swapped
                // in for the current top.
                BaseSearchController searchController =
                        createControllerWithArgs(controllerType, null, null, null);

                navigationController.replaceTopController(searchController);
            }
        });
    }

    public void setFocusProviderId(String providerId)
    {
        // Valid only while a view exists, that is between onCreateView and onDestroyView.
        searchViewModelController.setFocusProviderId(providerId);
    }

    @Override
    public void onSearchModifierChanged(SearchResult searchResult)
    {
        // Centres the camera on the result's coordinate at the MEDIUM default zoom level.
        if (cameraFocusEnabled)
        {
            mapRenderer.getMapCameraControl().focusCameraOnCoordinate(searchResult.getLocation().getCoordinate(),
                    AppContext$DefaultMap$ZoomLevel.MEDIUM.getValue(), null);
        }
    }

    @Override
    public void onLocationModifierChangedByUser(LocationModifierType type)
    {
        // User changes are written only when storeChangedSearchMode is set; a null type does
        // nothing.
        if (type != null && storeChangedSearchMode)
        {
            SystemSettingsConstants.SearchMode searchMode;

            // WHOLE_MAP and MAP_AREA are both stored as WHOLE_MAP and NEAR_ME as NEAR_ME; any
            // other modifier returns without writing.
            switch (type)
            {
                case WHOLE_MAP:
                case MAP_AREA:
                    searchMode = SystemSettingsConstants.SearchMode.WHOLE_MAP;
                    break;
                case NEAR_ME:
                    searchMode = SystemSettingsConstants.SearchMode.NEAR_ME;
                    break;
                default:
                    return;
            }

            // The enum ordinal is stored as a decimal string, so reordering the SearchMode
            // constants would change the meaning of values already stored.
            systemSettings.putString("com.obsatro.navui.setting.search.searchmode",
                    Integer.toString(searchMode.ordinal()));
        }
    }

    @Override
    public void onSearchNearMe()
    {
        focusOnCurrentPosition();
    }

    @Override
    public void onSearchNearPointOnMap(Wgs84Coordinate coord)
    {
        // A null coordinate throws even when camera focus is disabled.
        if (coord == null)
        {
            throw new IllegalArgumentException("onSearchNearPointOnMap(): coord == null");
        }

        if (cameraFocusEnabled)
        {
            mapRenderer.getMapCameraControl().focusCameraOnCoordinate(coord, AppContext$DefaultMap$ZoomLevel.MEDIUM.getValue(), null);
        }
    }

    @Override
    public void onSearchWholeMap()
    {
        focusOnCurrentPosition();
    }

    @Override
    public void onSearchAlongRoute()
    {
        focusOnDeparturePoint();
    }

    @Override
    public void onSearchNearDestination()
    {
        // Without route guidance or an active route nothing happens; the camera is not moved to
        // the current position as a fallback here.
        if (cameraFocusEnabled && routeGuidanceTask != null)
        {
            Route activeRoute = routeGuidanceTask.getActiveRoute();
            if (activeRoute != null)
            {
                // The plan is a copy, so it is released once the end coordinate has been read.
                RoutePlan routePlan = activeRoute.getRoutePlanCopy();
                Wgs84Coordinate endCoordinate = routePlan.getEndLocation().getRawCoordinate();
                mapRenderer.getMapCameraControl().focusCameraOnCoordinate(endCoordinate,
                        AppContext$DefaultMap$ZoomLevel.MEDIUM.getValue(), null);
                routePlan.release();
            }
        }
    }

    @Override
    public void onSearchNearDeparturePoint()
    {
        focusOnDeparturePoint();
    }

    @Override
    public void onSearchUsingCoordinate()
    {
        focusOnCurrentPosition();
    }

    @Override
    public void setStartupSearchQuery(String searchQuery)
    {
        startupSearchQuery = searchQuery;
    }

    private void focusOnDeparturePoint()
    {
        if (cameraFocusEnabled)
        {
            // Falls back to the current position when there is no route guidance task or no
            // departure point.
            Location2 departLoc = routeGuidanceTask != null ? routeGuidanceTask.getDeparturePoint() : null;
            if (departLoc != null)
            {
                Wgs84Coordinate departCoordinate = departLoc.getCoordinate();
                mapRenderer.getMapCameraControl().focusCameraOnCoordinate(departCoordinate,
                        AppContext$DefaultMap$ZoomLevel.MEDIUM.getValue(), null);
            }
            else
            {
                focusOnCurrentPosition();
            }
        }
    }

    private void focusOnCurrentPosition()
    {
        if (cameraFocusEnabled && currentPositionTask != null)
        {
            // The current position goes straight to the camera at MEDIUM zoom; this needs
            // currentPositionTask, so it does nothing after onReleaseTasks.
            Position currentPosition = currentPositionTask.getCurrentPosition();
            mapRenderer.getMapCameraControl().focusCameraOnCoordinate(currentPosition, AppContext$DefaultMap$ZoomLevel.MEDIUM.getValue(), null);
        }
    }

    private BaseSearchController createController(ControllerType type)
    {
        if (Log.entryEnabled)
        {
            new StringBuilder("createController(").append(type.name()).append(")");
        }

        // Registered factories take precedence over the built-in controllers
        final BaseSearchController controller = createFromFactories(type);

        BaseSearchController searchController;
        if (controller != null)
        {
            searchController = controller;
        }
        else
        {
            switch (type)
            {
                case FULL_ADDRESS_ENTRY:
                    // Both address-entry controllers get a copy of the drive option list taken at
                    // creation, so later calls to setDriveOptionList do not change them.
                    searchController = new DriveSearchController(this, appContext, listItemCallback);
                    ((DriveSearchController) searchController).setDriveOptionList(getDriveOptionList());
                    break;
                case HIERARCHICAL_SEARCH_FULL_ADDRESS_ENTRY:
                    searchController = new HierarchicalDriveSearchController(this, appContext, listItemCallback);
                    ((HierarchicalDriveSearchController) searchController).setDriveOptionList(getDriveOptionList());
                    break;
                case MAP_VIEW:
                    searchController = new PreviewSearchController(this, appContext, listItemCallback);
                    break;
                case FULL_SEARCH:
                    searchController = new FullSearchController(this, appContext, listItemCallback);
                    break;
                case COUNTRY_MODIFIER_LIST:
                    searchController = new CountryModifierSearchController(this, appContext, listItemCallback);
                    break;
                case ADD_CROSSING:
                    searchController = new CrossingSearchController(this, appContext, listItemCallback);
                    break;
                case HIERARCHICAL_ADD_CROSSING:
                    searchController = new HierarchicalCrossingSearchController(this, appContext, listItemCallback);
                    break;
                case SUBCATEGORY_SEARCH:
                    searchController = new SubcategorySearchController(this, appContext, listItemCallback);
                    break;
                case COORDINATE_ENTRY:
                    searchController = new CoordinateSearchController(this, appContext, listItemCallback, mapRenderer);
                    break;
                case HIERARCHICAL_COORDINATE_ENTRY:
                    searchController = new HierarchicalCoordinateSearchController
                            (this, appContext, listItemCallback, mapRenderer);
                    break;
                case CITY_SEARCH:
                    searchController = new CitySearchController(this, appContext, listItemCallback);
                    break;
                case LOCATION_MODIFIER_LIST:
                    searchController = new LocationModifierSearchController(this, appContext, listItemCallback);
                    break;
                case HIERARCHICAL_SEARCH:
                    // Both hierarchical search types start with a new empty Bundle.
                    searchController = new HierarchicalSearchController(this, appContext, listItemCallback, new Bundle());
                    break;
                case HIERARCHICAL_SEARCH_POI:
                    searchController = new HierarchicalPoiSearchController(this, appContext, listItemCallback, new Bundle());
                    break;
                // Reached for any type that no factory supplied and that is not listed above.
                default:
                    throw new IllegalArgumentException("Unimplemented controller type " + type.name());
            }
        }

        if (Log.exitEnabled)
        {
            new StringBuilder("createController(").append(type.name()).append(")");
        }
        return searchController;
    }

    private BaseSearchController createFromFactories(ControllerType type)
    {
        BaseSearchController controller = null;

        // Factories are asked one after another and the first non-null controller wins; null means
        // no factory handles the type.
        for (SearchControllerFactory factory : controllerFactories)
        {
            controller = factory.createSearchController(type, this, appContext, listItemCallback, mapRenderer);
            if (controller != null)
            {
                break;
            }
        }

        return controller;
    }

    /**
     * Package-private entry used by onCreate and by every posted push or replace: it creates a
     * controller and then configures it.
     */
    BaseSearchController createControllerWithArgs(ControllerType type, SearchResult result, Bundle args,
                                                         Bundle state)
    {
        BaseSearchController controller = createController(type);

        configureController(context, controller, result, args, state);

        return controller;
    }

    private void configureController(Context ctx, BaseSearchController controller,
                                     SearchResult result, Bundle args, Bundle state)
    {
        // Shared settings are applied before the controller's own onCreate, so that onCreate can
        // already see them.
        controller.setCapabilities(providerCapabilities, extraProviderCapabilities);
        controller.setSupportedModifiers(locationModifierTypes);
        controller.setIsPredefinedSearch(isPredefinedSearch);
        controller.setFilterMode(usePoiFilterMode);
        controller.onCreate(state);

        if (showPointOnMapCoordinate != null)
        {
            controller.setPointOnMap(showPointOnMapCoordinate);
        }

        // A view is attached only while one exists; otherwise the controller is attached in the
        // next onCreateView.
        if (viewModel != null)
        {
            controller.onCreateView(ctx, searchViewModelController);
        }

        // The result and arguments are set after view creation, and tasks come last, only once
        // onCreateTasks has run.
        controller.setCurrentResult(result);
        controller.restoreArguments(args);

        if (tasksCreated)
        {
            controller.onCreateTasks();
        }
    }

    // Posts to the handler tagged with this instance so pending work is dropped in onDestroyView;
    // without a handler the runnable is run at once
    private void postOrRun(Runnable runnable)
    {
        if (handler != null)
        {
            // A Message obtained with a Runnable runs that runnable on the handler's thread;
            // what=1 and obj=this are the tag that removeMessages matches in onDestroyView.
            Message msg = Message.obtain(handler, runnable);
            msg.obj = this;
            msg.what = 1;
            handler.sendMessage(msg);
        }
        else
        {
            runnable.run();
        }
    }

    public void setStoreChangedSearchMode(boolean storeChangedSearchMode)
    {
        this.storeChangedSearchMode = storeChangedSearchMode;
    }

    @Override
    public ControllerType previousTopControllerType()
    {

        return navigationController.getPreviousControllerType();
    }

    public void setIsPredefinedSearch(boolean isPredefinedSearch)
    {
        // Read only in configureController, so it affects controllers created after this call.
        this.isPredefinedSearch = isPredefinedSearch;
    }

    @Override
    public void addControllerFactory(SearchControllerFactory factory)
    {
        // Consulted only in createController, so existing controllers are unchanged and the
        // factory applies to later creations.
        controllerFactories.add(factory);
    }

    public void onMapToggle(boolean mapVisible, String navigationString)
    {
        // Forwards the toggle to the top controller, then records a list or map KPI timestamp when
        // profiling timing is enabled.
        BaseSearchController controller = navigationController.getTopController();
        controller.onMapToggle(mapVisible, navigationString);

        if (Prof.timingEnabled)
        {
            if (mapVisible)
            {
                Prof.timestamp("MasterSearchController", "KPI:searchScreenMode:map");
            }
            else
            {
                Prof.timestamp("MasterSearchController", "KPI:searchScreenMode:list");
            }

        }
    }

    @Override
    public void setPoiCategoryFilter(PoiCategory category)
    {
        // The category is stored in the one-shot field and also applied to the current top
        // controller at once.
        setPoiCategory(category);
        navigationController.getTopController().setPoiCategory(poiCategory);
    }

    @Override
    public void setUsePoiFilterMode(boolean usePoiFilterMode)
    {
        this.usePoiFilterMode = usePoiFilterMode;
    }

    private void refreshMapAdapters()
    {
        // Adapters are rebuilt from scratch each time, so those of controllers that have left the
        // stack drop out.
        mapDisplayAdapter.removeAllModelListAdapters();

        navigationController.forEachFromTop(new Functions$Function1<Boolean, BaseSearchController>()
        {
            @Override
            public Boolean call(BaseSearchController controller)
            {
                if (Log.debugEnabled)
                {
                    new StringBuilder("Adding adapters for controller ").append(controller.getControllerType().name());
                }
                for (ModelListAdapter modelListAdapter : controller.getModelAdapters())
                {
                    mapDisplayAdapter.addModelListAdapter(modelListAdapter);
                }

                // The Boolean returned reports whether this controller's overlay behaviour is
                // MERGE.
                return controller.getMapOverlayBehaviour() == BaseSearchController$MapOverlayBehaviour.MERGE;
            }
        });

        // Observers are notified once, after all adapters have been added, not once for each
        // adapter.
        mapDisplayAdapter.notifyChanged();
    }

    @Override
    public void onStackChanged()
    {
        // Skipped once tasks are released, because onReleaseTasks has by then deinitialized the
        // map display adapter.
        if (getSearchTask() != null)
        {
            refreshMapAdapters();
        }
    }

    @Override
    public void setAutomaticMapDisplayBoundUpdates(boolean updateBoundsOnSearchUpdates)
    {
        // Overrides the true value set in onCreateTasks until onCreateTasks runs again and sets it
        // back to true.
        mapDisplayAdapter.setMapBoundsOnSearchUpdates(updateBoundsOnSearchUpdates);
    }

    @Override
    public int getControllerIndexInStack(BaseSearchController searchController)
    {
        return navigationController.indexOfController(searchController);
    }

    public void showResultsOnMap()
    {
        mapDisplayAdapter.showResultsOnMap();
    }

    public void hideResultsFromMap()
    {
        mapDisplayAdapter.hideResultsFromMap();
    }
}
