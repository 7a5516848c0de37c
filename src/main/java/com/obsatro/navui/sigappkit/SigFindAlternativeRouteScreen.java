/*
 * Shows the active route and its computed alternatives on a map, and lets the user switch routes
 * by tapping a route button, tapping a route on the map, or speaking. onCreateTasks asks guidance
 * for alternatives once. Planning progress drives a progress notification until progress reaches
 * 100 or planning fails; handlePlanningComplete then builds up to three RouteDataHolder entries,
 * colours the routes and fills the buttons. In the shared holders list, index 0 is the active
 * route and index i maps to alternatives entry i - 1, and the four button attribute arrays use the
 * same indexes. Planning flags, progress and holders are saved in the instance state, so a
 * recreated screen does not request planning again.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.FindAlternativeRouteScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnCombinedButtonChangeListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapCameraControl.CameraMovementListener;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapInputControl.MapItemSelectionListener;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState.Detail;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.RouteMapItem;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.maprenderer.MapColorSchemeHandler;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.RouteDataHolder;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.AlternativeRouteComparatorType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProgressListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavFindAlternativeRouteView;
import com.obsatro.navui.viewkit.NavFindAlternativeRouteView$Attributes;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.sigappkit.maprenderer.MapColorSchemeHandler$RouteColorType;

/**
 * This screen shows a map where alternative routes are calculated and presented based on
 * a set of criteria. The user can choose an alternative route from a presented list of alternatives.
 */
public class SigFindAlternativeRouteScreen extends SigBaseMapScreen implements FindAlternativeRouteScreen,
        CameraMovementListener, MapItemSelectionListener, OnSettingChangeListener, ActiveRouteListener,
        RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$RouteArrivalListener, RoutePlanningProgressListener, RoutePlanningProposalListener {
    /**
     * Index 0 is the primary (active) route button and indexes 1 and 2 are the two alternatives.
     * The unit, center-point and listener arrays and routeDataHolders use the same indexing, so
     * the length of 3 caps the number of holders.
     */
    private static final NavFindAlternativeRouteView$Attributes[] routeValueAttributes = { NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_VALUE,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_VALUE, NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_VALUE };

    /**
     * Receives the unit half of the formatted text pair from setupButtonForRoute.
     */
    private static final NavFindAlternativeRouteView$Attributes[] routeUnitAttributes = { NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_UNIT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_UNIT, NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_UNIT };

    /**
     * Receives each route's screen position from updateRouteButtons, or null when the route has no
     * usable coordinate.
     */
    private static final NavFindAlternativeRouteView$Attributes[] routeCenterPointAttributes = { NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_CENTER_POINT,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_CENTER_POINT, NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_CENTER_POINT };

    /**
     * setupButtonForRoute attaches the click listener for each button, and onDestroyView removes
     * all three.
     */
    private static final NavFindAlternativeRouteView$Attributes[] routeListenerAttributes = { NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_LISTENER,
            NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_LISTENER, NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_LISTENER };
    private static final MapInteractionController$MapInteractionProperties interactionProperties = MapInteractionPropertiesEditor.build()
                                                                            .setTap(3)
                                                                            .setDoubleTap(5);
    private static final MapCtxPopupController$MapCtxPopupProperties popupProperties = MapCtxPopupController$MapCtxPopupProperties.build();

    /**
     * Set once in onCreateTasks, so alternatives are requested only once, even after the screen is
     * recreated from saved state.
     */
    private boolean planningRequested;
    /**
     * Set by onRoutePlanningStarted and carried through saved state.
     */
    private boolean planningStarted;
    /**
     * Once true: progress listeners are not registered again, onCreateTasks focuses the camera on
     * the active route, and onResume restarts ASR instead of showing the progress notification.
     */
    private boolean planningComplete;
    /**
     * Read from the screen arguments and overridden by saved state. When true, onCreateView
     * creates asrPlugin, and onPause, onResume and handlePlanningComplete use the plugin only
     * behind this flag.
     */
    private boolean asrEnabled; // True if automatic speech recognition is allowed
    /**
     * Package-visible so the ASR plugin can write to it. onDestroyView sets it to null, which is
     * why the plugin's posted runnables check it.
     */
    Model<NavFindAlternativeRouteView$Attributes> viewModel;
    /**
     * While the camera moves, the route buttons stay hidden, because their anchors are screen
     * positions computed from the current camera.
     */
    private boolean cameraMoving;
    /**
     * Exposes the base map screen's pan and zoom attributes through this view's model;
     * onCreateView sets up the mapping.
     */
    private FilterModel<SigBaseMapScreen$MapScreenAttributes, NavFindAlternativeRouteView$Attributes> filterModel;
    /**
     * Holds at most three entries, filled by handlePlanningComplete or restored from saved state;
     * indexes follow routeValueAttributes.
     */
    private final List<RouteDataHolder> routeDataHolders;
    /**
     * Guards dispatchDestroyPlan: once a route is picked or the plan is destroyed, the destroy
     * action is not dispatched again.
     */
    private boolean routeSelected;
    /**
     * Store read for the distance unit key; this screen is registered as its listener from
     * onCreateTasks until onReleaseTasks.
     */
    private final SystemSettings systemSettings;
    /**
     * Holds -1 until the user flips the toggle. After that it holds the toggle's value, which
     * overrides each holder's own type when the buttons are formatted.
     */
    int selectedTypeValue;
    /**
     * Publishes whether this screen is in front: onResume sets it to true and onPause sets it to
     * false.
     */
    private final SystemPubSubManager pubSubManager;

    /* package */RouteGuidanceTask routeGuidanceTask;
    /* package */RoutePlanningTask routePlanningTask;
    private TrackTask trackTask;

    /**
     * Chosen from the distance unit setting and the current country; used to format distances on
     * the buttons.
     */
    private DistanceFormattingUtil.FormatterType distanceFormatter;
    private Country currentCountry;
    private SystemSettingsConstants.DistanceSpeedUnits distanceUnits;
    private SystemNotificationManager.SystemNotification progressNotification;

    /**
     * Latest planning stage reported, treated as a percentage; a value of 100 or more completes
     * planning.
     */
    private int progress = 0;

    private SigFindAlternativeRouteScreen$AsrPlugin asrPlugin = null;
    /**
     * Kept so onDestroyView can remove a still-pending ASR runnable from the handler.
     */
    SigFindAlternativeRouteScreen$AsrRouteSelectedRunnable asrRouteSelectedRunnable = null;
    SigFindAlternativeRouteScreen$AsrRouteCancelledRunnable asrRouteCancelledRunnable = null;

    private final NavOnClickListener primaryRouteClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            // The primary button selects whichever route guidance reports as active at click time.
            Route activeRoute = routeGuidanceTask.getActiveRoute();
            selectRoute(activeRoute);
        }
    };

    private final NavOnClickListener alternative1RouteClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            List<Route> alternatives = routePlanningTask.getAlternativeRoutes(AlternativeRouteComparatorType.NONE);
            // Alternative 1 is alternatives entry 0. If the list is empty when the button is
            // clicked, the screen just goes home.
            if (!alternatives.isEmpty()) {
                Route alternateRoute = alternatives.get(0);
                selectRoute(alternateRoute);
            } else {
                goToHomeScreen();
            }
        }
    };

    private final NavOnClickListener alternative2RouteClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            List<Route> alternatives = routePlanningTask.getAlternativeRoutes(AlternativeRouteComparatorType.NONE);
            // Alternative 2 needs at least two alternatives; with a list of size 1 the screen goes
            // home instead.
            if (alternatives.size() > 1) {
                Route alternateRoute = alternatives.get(1);
                selectRoute(alternateRoute);
            } else {
                goToHomeScreen();
            }
        }
    };

    private final NavOnCombinedButtonChangeListener combinedButtonChangeListener = new NavOnCombinedButtonChangeListener() {
        @Override
        public void onCombinedButtonChange(View view, NavCombinedButton$Enabled enabled) {
            AudioUtils.playClickSound(view);
            // The toggle's value replaces each route's own type, so every button is reformatted at
            // once.
            selectedTypeValue = enabled.value();
            refreshRouteButtons();

            if (EventLog.enabled) {
                EventLog.logEvent(EventType.FIND_ALTERNATIVE_TOGGLE);
            }
        }
    };

    /**
     * A single Rect, updated in onViewableAreaChanged and returned by getMapPopupRect.
     */
    private final Rect mapPopupRect = new Rect();

    /**
     * Constructs a new instance.
     * @param context The {@link SigAppContext} instance.
     */
    protected SigFindAlternativeRouteScreen(final SigAppContext context) {
        super(context, false, interactionProperties, popupProperties);

        // Initially no route is selected
        routeDataHolders = new ArrayList<RouteDataHolder>(3);
        routeSelected = false;
        selectedTypeValue = -1; // Not selected yet by default, use value reported by
        // route data holder.
        systemSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        pubSubManager = context.getSystemPort().getPubSubManager();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        attachContext(container.getContext(), savedInstanceState);
        Bundle arguments = getArguments();

        // The arguments give the initial ASR flag; when saved state exists, the flag read from it
        // below wins.
        if (arguments != null) {
            asrEnabled = arguments.getBoolean("navui-appscreen-use-asr");
        }

        // Restoring these lets onCreateTasks skip a new alternatives request and rebuild the
        // buttons from the saved holders.
        if (savedInstanceState != null) {
            planningRequested = savedInstanceState.getBoolean("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PLANNING_REQUESTED");
            planningStarted = savedInstanceState.getBoolean("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PLANNING_STARTED");
            planningComplete = savedInstanceState.getBoolean("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PLANNING_COMPLETE");
            // Holders are added in their saved order, so index 0 stays the active route.
            for (final Parcelable parcelable : savedInstanceState.getParcelableArray("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.ROUTE_DATA")) {
                routeDataHolders.add((RouteDataHolder) parcelable);
            }
            progress = savedInstanceState.getInt("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PROGRESS");
            asrEnabled = savedInstanceState.getBoolean("navui-appscreen-use-asr");
        }

        // ================================================
        // Initialize the View
        // ================================================
        final NavFindAlternativeRouteView view = getContext().getViewKit().newView(NavFindAlternativeRouteView.class, container.getContext(), null);
        // All later UI state goes through this model until onDestroyView sets it to null.
        viewModel = view.getModel();
        viewModel.putBoolean(NavFindAlternativeRouteView$Attributes.ASR_ENABLED, asrEnabled);

        if (asrEnabled) {
            // The plugin must exist before onResume or handlePlanningComplete start a session.
            asrPlugin = new SigFindAlternativeRouteScreen$AsrPlugin(this, getContext());
        }

        // ================================================
        // MAP
        // ================================================
        // Initialize the Model
        viewModel.addModelCallback(NavFindAlternativeRouteView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);

        // Update top banner to alternatives text.
        viewModel.putBoolean(NavFindAlternativeRouteView$Attributes.BANNER, true);
        viewModel.putString(NavFindAlternativeRouteView$Attributes.TITLE_TEXT, viewContext.getString(R.string.navui_alternative_routes_title));
        // The combined toggle reports the user's time or distance choice to
        // combinedButtonChangeListener.
        viewModel.addModelCallback(NavFindAlternativeRouteView$Attributes.STATE_CHANGE_LISTENER, combinedButtonChangeListener);

        // ================================================
        // ASR
        // ================================================
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ASR_HINT_TEXT, viewContext.getString(R.string.navui_avoid_block_cancel_hint_asr));
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_NUMBER_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_number_asr));
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_PRIMARY_DIGIT_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_alt_1_asr));
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_NUMBER_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_number_asr));
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE1_DIGIT_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_alt_2_asr));
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_NUMBER_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_number_asr));
        viewModel.putString(NavFindAlternativeRouteView$Attributes.ROUTEBUTTON_ALTERNATIVE2_DIGIT_LABEL_TEXT, viewContext.getString(R.string.navui_avoid_block_alt_3_asr));

        // ================================================
        // Initialize the shared FilterModel
        // ================================================
        filterModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavFindAlternativeRouteView$Attributes>(viewModel, SigBaseMapScreen$MapScreenAttributes.class);
        // Each filter forwards a base-screen attribute to the matching view attribute. This lets
        // SigBaseMapScreen drive the pan and zoom controls through its own attribute enum.
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavFindAlternativeRouteView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavFindAlternativeRouteView$Attributes.PAN_CONTROLS_VISIBILITY);
        filterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavFindAlternativeRouteView$Attributes.ZOOM_LISTENER);

        // A non-cancelable, non-transient notification with a progress bar that starts at the
        // restored progress. onResume shows it until planning completes, and
        // onRoutePlanningProgress updates its value.
        progressNotification = getContext().getSystemPort().getNotificationMgr().getNotificationBuilder()
                .setCancelable(false)
                .setMessage(viewContext.getResources().getString(R.string.navui_finding_alternative_routes))
                .setTransient(false).showProgressBar(true).setProgressValue(progress).build();

        // ------------------------------------
        // Initialize the SigBaseMapScreen part
        // ------------------------------------
        super.onCreateViewBase(filterModel);
        // ================================================
        // End of Initialize the View
        // ================================================

        return view.getView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Callbacks are removed before the model is dropped. All three route-button listeners are
        // removed even if setupButtonForRoute never attached some of them.
        if (viewModel != null) {
            viewModel.removeModelCallback(NavFindAlternativeRouteView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            viewModel.removeModelCallback(routeListenerAttributes[0], primaryRouteClickListener);
            viewModel.removeModelCallback(routeListenerAttributes[1], alternative1RouteClickListener);
            viewModel.removeModelCallback(routeListenerAttributes[2], alternative2RouteClickListener);
            viewModel.removeModelCallback(NavFindAlternativeRouteView$Attributes.STATE_CHANGE_LISTENER, combinedButtonChangeListener);
            viewModel = null;
        }
        if (asrPlugin != null) {
            asrPlugin.shutdown();
        }

        // Cleanup the potentionally pending asr runnables
        if (asrRouteSelectedRunnable != null) {
            // Removing pending ASR runnables stops them from running after the model is null and
            // the tasks are released.
            handler.removeCallbacks(asrRouteSelectedRunnable);
        }

        if (asrRouteCancelledRunnable != null) {
            handler.removeCallbacks(asrRouteCancelledRunnable);
        }

        // The notification is created in onCreateView, which runs before this.
        progressNotification.cancel();
        filterModel = null;

        // Tasks are released before the base screen tears down its own view state.
        releaseTasks();
        super.onDestroyViewBase();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These keys match the ones read back in onCreateView.
        outState.putInt("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PROGRESS", progress);
        outState.putBoolean("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PLANNING_REQUESTED", planningRequested);
        outState.putBoolean("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PLANNING_STARTED", planningStarted);
        outState.putBoolean("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.PLANNING_COMPLETE", planningComplete);
        outState.putBoolean("navui-appscreen-use-asr", asrEnabled);
        // Converted to an array because the bundle stores parcelables as arrays.
        RouteDataHolder routeDataHolderArray[] = new RouteDataHolder[routeDataHolders.size()];
        routeDataHolders.toArray(routeDataHolderArray);
        outState.putParcelableArray("com.obsatro.navui.sigappkit.SigFindAlternativeRouteScreen.ROUTE_DATA", routeDataHolderArray);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the route buttons while paused; onResume recomputes their positions and shows them
        // again.
        updateRouteButtons(false);
        if (asrEnabled) {
            asrPlugin.stopAsrSession();
        }
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.find_alternatives_screen_active", false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until planning completes, each resume shows the progress notification again. After that,
        // ASR listening restarts with the number of routes on offer, for example 3 when two
        // alternatives were kept.
        if (!planningComplete) {
            progressNotification.show();
        } else {
            if (asrEnabled) {
                asrPlugin.startAsrSession(routeDataHolders.size());
            }
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.FIND_ALTERNATIVESCREEN_SHOWN);
        }

        updateRouteButtons(true);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.find_alternatives_screen_active", true);
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        if (Log.entryEnabled) {
            new StringBuilder("onCreateTasks(), mIsPlanningRequested: ").append(planningRequested);
        }
        // The base map controllers are set up without guidance or planning tasks.
        initMapControllers((RouteGuidanceTask) null, (RoutePlanningTask) null);

        // Get the task
        routePlanningTask = getSigAppContext().getTaskKit().newTask(RoutePlanningTask.class);
        routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
        // All three tasks are released again in onReleaseTasks.
        trackTask = getSigAppContext().getTaskKit().newTask(TrackTask.class);

        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addRouteArrivalListener(this);
        routeGuidanceTask.addActiveRouteListener(this);
        // Read now so the onSettingChanged call below can pick a country-specific distance
        // formatter.
        currentCountry = routeGuidanceTask.getCurrentCountry();
        // Register for events when distance settings change.
        onSettingChanged(systemSettings, "com.obsatro.navui.setting.Distance");
        // onSettingChanged was just called directly so the formatter is ready before any button is
        // filled; this listener then tracks later changes.
        systemSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        // Start planning only if guidance is active and planning was not
        // yet requested.
        if (!planningRequested) {
            // Marked as requested even when guidance is not active, so a recreated screen does not
            // request alternatives later.
            planningRequested = true;
            if (routeGuidanceTask.isActive()) {
                routeGuidanceTask.findAlternatives();
            }
        } else {
            // Requested before, then lets retrieve them.
            refreshRouteButtons();
            // On recreation, the buttons are refreshed from the restored holders, and any recorded
            // track is drawn in track colours.
            final Route trackRoute = trackTask.getTrackRoute();
            if (trackRoute != null) {
                updateDirectiveSetActive().setRouteColors(trackRoute, MapColorSchemeHandler$RouteColorType.TRACK);
                updateDirectiveSetActive().setTrackVisibility(true);
            }
        }

        // Listen for planning progress and proposals until planning is complete
        if (!planningComplete) {
            routePlanningTask.addRoutePlanningProgressListener(this);
            routePlanningTask.addRoutePlanningProposalListener(this);
        }

        // Register for camera events
        final RendererContext.MapRenderer renderer = updateDirectiveSetActive().getMapRenderer();
        // Camera movement hides and shows the route buttons through onCameraMovementStarted and
        // onCameraMovementFinished.
        final MapCameraControl cameraControl = renderer.getMapCameraControl();
        cameraControl.addCameraMovementListener(this);
        cameraControl.setCameraMode(MapCameraControl.CameraMode.REMAINING_ROUTE);

        // If planning finished before the screen was recreated, handlePlanningComplete will not
        // run again, so the camera is focused on the active route here instead.
        if(planningComplete) {
            Route activeRoute = routeGuidanceTask.getActiveRoute();
            if(null != activeRoute) {
                RoutePlan routePlan = activeRoute.getRoutePlanCopy();
                focusOnRoutePlan(routePlan);
                // The route plan is a copy and is released right after use; the same pattern
                // follows every getRoutePlanCopy call in this class.
                routePlan.release();
            }
        }

        //Listen for clicks on map items like routes.
        renderer.getMapInputControl().addMapItemSelectionListener(this);
    }

    @Override
    public void onReleaseTasks() {
        // Remove camera listener
        final RendererContext.MapRenderer renderer = updateDirectiveSetActive().getMapRenderer();
        final MapCameraControl cameraControl = renderer.getMapCameraControl();
        final MapInputControl mapInputControl = renderer.getMapInputControl();
        cameraControl.removeCameraMovementListener(this);
        mapInputControl.removeMapItemSelectionListener(this);
        // Unregister listener for units settings.
        systemSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        applyJunctionsViewSetting(true);
        // Release MapControls
        releaseMapControllers((RouteGuidanceTask) null);
        // release tasks
        if (routePlanningTask != null) {
            // Each task is released and set to null; refreshRouteButtons checks routePlanningTask
            // for null, so it does nothing after this point.
            routePlanningTask.removeRoutePlanningProgressListener(this);
            routePlanningTask.removeRoutePlanningProposalListener(this);
            routePlanningTask.release();
            routePlanningTask = null;
        }

        if (routeGuidanceTask != null) {
            routeGuidanceTask.removeCurrentCountryListener(this);
            routeGuidanceTask.removeRouteArrivalListener(this);
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }

        if (null != trackTask) {
            trackTask.release();
            trackTask = null;
        }
    }

    /**
     * Method used for popups..
     * @return Rect instance that is the viewable area of the map.
     */
    @Override
    public Rect getMapPopupRect() {
        return mapPopupRect;
    }

    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);

        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }

        // The callback passes bottom before right and top last, while Rect.set takes left, top,
        // right, bottom, hence the reordering.
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    public void onRoutePlanningStarted(final RoutePlan.Criteria.RouteType routeType, final boolean isReplanning) {
        if (Log.entryEnabled) {
            new StringBuilder("onRoutePlanningStarted(), routeType: ").append(routeType).append(", isReplanning: ").append(isReplanning);
        }
        planningStarted = true;
    }

    @Override
    public void onRoutePlanningProgress(final RoutePlan plan, final int currentStage, final int totalStages) {
        if (Log.debugEnabled) {
            new StringBuilder("onRoutePlanningProgress() ").append(currentStage).append("%");
        }
        // currentStage is used as a percentage: 40 moves the bar to 40, and 100 triggers
        // handlePlanningComplete.
        progress = currentStage;
        progressNotification.setProgressValue(progress);

        if (progress >= 100) {
            handlePlanningComplete();
        }
    }

    /**
     * Proposals are only logged here; handlePlanningComplete reads the route list from the
     * planning task once planning completes.
     */
    @Override
    public void onAlternativeRouteProposed(final Route route, final ProposalType proposalType, final int timeDifference) {
        if (Log.entryEnabled) {
            new StringBuilder("onAlternativeRouteProposed(), route: ").append(route).append(", type: ").append(proposalType)
                    .append(", difference: ").append(timeDifference);
        }
    }

    @Override
    public void onRouteProposed(final Route route, final EnumSet<RoadType> blockedRoads) {
        if (Log.entryEnabled) {
            new StringBuilder("onRouteProposed(), route: ").append(route);
        }
    }

    @Override
    public void onAlternativeRouteUpdate(final Route route, final UpdateType updateType) {
        if (Log.entryEnabled) {
            new StringBuilder("onAlternativeRouteUpdate(), route: ").append(route).append(", type: ").append(updateType);
        }
    }

    /**
     * Set the map to focus on a routeplan.
     * @param routePlan The routeplan to focus ont.
     */
    private void focusOnRoutePlan(final RoutePlan routePlan) {
        // A null plan, or a plan without a bounding box, leaves the camera unchanged; otherwise
        // the box is padded with applyPadding(1.25f) before the camera focuses on it.
        if(null != routePlan) {
            final BoundingBox boundingBox = routePlan.getBoundingBox();
            if (null != boundingBox) {
                updateDirectiveSetActive().getMapRenderer().getMapCameraControl()
                        .focusCameraOnBoundingBox(boundingBox.applyPadding(1.25f), null);
            }
        }
    }

    /**
     * Add the holder for this given route with the calculated timeDifference.
     * @param route The route.
     * @param timeDifference The calculated time-difference of the route from the primary route.
     */
    private void addRouteHolder(final Route route, final int timeDifference, final int distance) {
        // Create the holder.
        final RoutePlan routePlan = route.getRoutePlanCopy();
        // The holder's type comes from the route plan's criteria: a SHORTEST plan gets DISTANCE
        // and a FASTEST plan gets TIME.
        final RouteDataHolder routeHolder = new RouteDataHolder(
                routeTypeToHolderType(routePlan.getCriteria().getRouteType()),
                timeDifference,
                route.getRouteSummary().getTravelTime(),
                distance, route.getCoordinate());
        routeDataHolders.add(routeHolder);
        routePlan.release();

        // setup button with data.
        final int routeIndex = routeDataHolders.size() - 1;
        // routeIndex is the index of the holder just added: 0 for the active route, 1 and 2 for
        // the alternatives. A fourth holder would index past the three button attribute arrays, so
        // it throws instead.
        if (routeIndex < 0 || routeIndex >= 3) {
            throw new IllegalStateException("Invalid route index: " + routeIndex);
        }
        setupButtonForRoute(routeIndex, route);
    }

    /**
     * Handles completion of planning by closing the progress notification and showing the found routes.
     */
    private void handlePlanningComplete() {
        // Set first so that updateRouteButtons and any later refreshRouteButtons call act on the
        // holders built below.
        planningComplete = true;
        progressNotification.cancel();
        // Cleared so that holder indexes restart at 0 for the active route.
        routeDataHolders.clear();
        final List<Route> alternatives;
        final Route activeRoute = routeGuidanceTask.getActiveRoute();
        if (activeRoute != null) {
            // The active route gets a time difference of 0 and its own travel distance, which
            // makes it the baseline for the alternatives.
            addRouteHolder(activeRoute, 0, activeRoute.getRouteSummary().getTravelDistance());
            final RoutePlan selectedActiveRoutePlan = activeRoute.getRoutePlanCopy();
            final RouteDataHolder.Type type = routeTypeToHolderType(selectedActiveRoutePlan.getCriteria().getRouteType());
            // The toggle starts on the right for distance-based plans and on the left for all
            // others.
            viewModel.putEnum(NavFindAlternativeRouteView$Attributes.TOGGLE_BUTTON_SELECTED, type == RouteDataHolder.Type.DISTANCE ? NavCombinedButton$Enabled.RIGHT : NavCombinedButton$Enabled.LEFT);
            focusOnRoutePlan(selectedActiveRoutePlan);
            selectedActiveRoutePlan.release();
        } else {
            // Without an active route there is nothing to compare against, so the screen goes
            // home.
            goToHomeScreen();
            return;
        }

        alternatives = routePlanningTask.getAlternativeRoutes(AlternativeRouteComparatorType.NONE);
        if (!alternatives.isEmpty()) {
            final SigDefaultMap map = updateDirectiveSetActive();
            final RendererContext.MapRenderer renderer = updateDirectiveSetActive().getMapRenderer();

            // color-code primary and alternative routes, and make sure they are visible
            map.setRouteColors(activeRoute, MapColorSchemeHandler$RouteColorType.ACTIVE);
            renderer.getMapVisualControl().setRouteVisibility(activeRoute, true);

            for (int i = 0; i < alternatives.size(); i++) {
                final Route route = alternatives.get(i);
                // The first alternative gets the SLOWER1 colour and every later one gets SLOWER2.
                map.setRouteColors(route, (i == 0) ? MapColorSchemeHandler$RouteColorType.SLOWER1
                        : MapColorSchemeHandler$RouteColorType.SLOWER2);
                renderer.getMapVisualControl().setRouteVisibility(route, true);

                // Stores the negated value from the route, so -300 becomes 300.
                final Integer timeDifference = -(route.getTimeDifference());
                final RouteSummary routeSummary = route.getRouteSummary();

                // Only as many holders as there are buttons are kept. With four alternatives, the
                // first two get holders, and the rest are only coloured and shown on the map.
                if (timeDifference != null && routeSummary != null && routeDataHolders.size() < routeValueAttributes.length) {
                    addRouteHolder(route, timeDifference, routeSummary.getTravelDistance());
                } else if (Log.verboseEnabled) {
                    new StringBuilder("timediff[").append(timeDifference).append("], routeSummary[").append(routeSummary)
                            .append("]");
                }
            }
            // If the camera is still moving, onCameraMovementFinished shows the buttons later.
            if (!cameraMoving) {
                updateRouteButtons(true);
            }

            if (asrEnabled) {
                // The session is told how many routes can be chosen: the holder count, from 1 to
                // 3.
                asrPlugin.startAsrSession(routeDataHolders.size());
            }
        } else {
            // With no alternatives, the screen shows a transient notice and goes home.
            final SystemNotification notification = getContext().getSystemPort().getNotificationMgr().getNotificationBuilder()
                    .setMessage(viewContext.getResources().getString(R.string.navui_no_alternative_possible)).setTransient(true).build();
            notification.show();
            goToHomeScreen();
        }

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.FIND_ALTERNATIVE_PLANNING_COMPLETE);
        }
    }

    private static RouteDataHolder.Type routeTypeToHolderType(final RouteType routeType) {
        // Maps planning criteria onto the two button formats: distance-oriented types yield
        // DISTANCE, the other listed types yield TIME, and any unlisted type throws.
        switch (routeType) {
        case SHORTEST:
        case SHORT_TRUCK_ROUTE:
        case SHORTEST_TRUCK_ROUTE:
        case WALKING_ROUTE:
        case BICYCLE_ROUTE:
            return RouteDataHolder.Type.DISTANCE;
        case AVOID_MOTORWAYS:
        case FASTEST:
        case FASTEST_TRUCK_ROUTE:
        case FASTEST_ON_NETWORK:
        case MOST_ECONOMICAL:
        case WINDING:
            return RouteDataHolder.Type.TIME;
        default:
            throw new IllegalStateException("Unknown Criteria.RouteType. Got "+ routeType);
        }
    }

    @Override
    public void onRoutePlanningFailed(final int reason, final EnumSet<RoadType> failedCriteria) {
        if (Log.entryEnabled) {
            new StringBuilder("onRoutePlanningFailed(), errorCode: ").append(reason).append(", failedCriteria: ")
                    .append(failedCriteria);
        }
        // A failed planning is handled like a completed one, so the active route and any
        // alternatives still decide whether the buttons appear or the screen leaves.
        handlePlanningComplete();
    }

    @Override
    public boolean onBackPressed() {
        // Destroys the current plan before normal back handling, unless a route was already
        // selected.
        dispatchDestroyPlan();
        return super.onBackPressed();
    }

    /**
     * Go to home screen.
     */
    final void goToHomeScreen() {
        // Several events can call this, such as arrival, a lost active route, or an ASR cancel.
        // The intent is skipped while a new screen is already pending, and the home screen is
        // started with NO_HISTORY.
        if (!isNewScreenPending()) {
            final Intent intent = new Intent(HomeScreen.class.getSimpleName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startIntent(intent);
        }
    }

    /**
     * Dispatch destroy plan action.
     */
    private void dispatchDestroyPlan() {
        // Dispatches at most once per screen instance. selectRoute also sets routeSelected, so the
        // plan is kept once a route has been chosen.
        if (!routeSelected) {
            routeSelected = true;
            getContext().newAction(Uri.parse("action://DestroyCurrentPlan")).dispatchAction();
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings systemSettings, final String key) {
        // The distance setting is read again whatever key triggered the call.
        distanceUnits = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance",
                SystemSettingsConstants.DistanceSpeedUnits.class);

        // A null unit leaves the formatter and the buttons unchanged.
        if (null != distanceUnits) {
            if (currentCountry != null) {
                distanceFormatter = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, currentCountry.getCountryCode());
            } else {
                distanceFormatter = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, null);
            }

            // The km icon is shown only for the meter-or-km formatter.
            viewModel.putBoolean(NavFindAlternativeRouteView$Attributes.SHOW_DISTANCE_KM_ICON, distanceFormatter == DistanceFormattingUtil.FormatterType.FORMATTER_METER_OR_KM);

            refreshRouteButtons();
        }
    }

    @Override
    public void onCurrentCountryChanged(final Country country) {
        if (Log.entryEnabled) {
            new StringBuilder("onCurrentCountryChanged(), country: ").append(country);
        }
        // A null country keeps the previous country and formatter.
        if (country != null) {
            currentCountry = country;
            distanceFormatter = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, country.getCountryCode());
            refreshRouteButtons();
        }
    }

    /**
     * Method used to refresh the routeButtons.
     */
    final void refreshRouteButtons() {
        // Nothing is drawn before planning completes, while a new screen is pending, or after the
        // tasks are released.
        if (planningComplete && !isNewScreenPending() && routePlanningTask != null) {
            final List<Route> alternatives = routePlanningTask.getAlternativeRoutes(AlternativeRouteComparatorType.NONE);
            for (int i = 0; i < routeDataHolders.size(); i++) {
                // The check i <= alternatives.size() keeps i - 1 a valid alternatives index: with
                // two holders and one alternative, i = 1 reads entry 0.
                if (routeDataHolders.get(i) != null && i <= alternatives.size()) {
                    Route route = i == 0 ? routeGuidanceTask.getActiveRoute() : alternatives.get(i - 1);
                    setupButtonForRoute(i, route);
                }
            }
        }
    }

    /**
     * Setup one button based on the availability.
     * @param routeIndex The index of the routeButton.
     * @param route The new route.
     */
    private void setupButtonForRoute(final int routeIndex, final Route route) {
        if (Log.entryEnabled) {
            new StringBuilder("setupButtonForRoute(), routeIndex: ").append(routeIndex).append(", route: ").append(route);
        }

        final RouteDataHolder routeHolder = routeDataHolders.get(routeIndex);
        String primaryText;
        String secondaryText;
        final NavOnClickListener listener;
        final int type;
        // The user's toggle choice wins; a value of -1 means the holder's own type is used.
        if (selectedTypeValue >= 0) {
            type = selectedTypeValue;
        } else { // Not chosen by the user yet, use the type of the route
            type = routeHolder.getType().value();
        }
        // The primary button shows absolute travel time or distance, while the alternative buttons
        // show differences from it.
        if (routeIndex == 0) {
            if (type == RouteDataHolder.Type.TIME.value()) {
                final Pair<String, String> pair = TimeDurationFormattingUtil.toFormattedDurationString(viewContext
                        , routeHolder.getTravelTime());
                primaryText = pair.first;
                secondaryText = pair.second;
            } else {
                final Pair<String, String> pair = DistanceFormattingUtil
                        .toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(viewContext), routeHolder.getDistance(),
                                distanceFormatter);
                primaryText = pair.first;
                secondaryText = pair.second;
            }
            listener = primaryRouteClickListener;
        } else {
            if (type == RouteDataHolder.Type.TIME.value()) {
                final Pair<String, String> pair = TimeDurationFormattingUtil.toFormattedDurationString(viewContext
                        , routeHolder.getTimeDifference(), true);
                primaryText = pair.first;
                secondaryText = pair.second;
            } else {
                // The difference is taken against holder 0: an alternative of 12500 against a
                // primary of 10000 gives 2500.
                final int distanceDiff = routeHolder.getDistance() - routeDataHolders.get(0).getDistance();
                final Pair<String, String> pair = DistanceFormattingUtil
                        .toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(viewContext), distanceDiff, distanceFormatter,
                                true);
                primaryText = pair.first;
                secondaryText = pair.second;
            }
            listener = (routeIndex == 1) ? alternative1RouteClickListener : alternative2RouteClickListener;
        }
        viewModel.putString(routeValueAttributes[routeIndex], primaryText);
        viewModel.putString(routeUnitAttributes[routeIndex], secondaryText);
        // Attaches the listener that matches the button index; each refresh calls this again with
        // the same listener.
        viewModel.addModelCallback(routeListenerAttributes[routeIndex], listener);
    }

    @Override
    public void onPrepareNewScreen() {
        // Skipped while a new screen is already pending. Otherwise it destroys the plan (unless a
        // route was selected) and hides the buttons before the base class prepares the new screen.
        if (!isNewScreenPending()) {
            dispatchDestroyPlan();
            viewModel.putBoolean(NavFindAlternativeRouteView$Attributes.SHOW_ROUTEBUTTONS, false);
            super.onPrepareNewScreen();
        }
    }

    @Override
    public void onCameraMovementStarted() {
        // Hides the buttons while their screen anchors are out of date.
        cameraMoving = true;
        updateRouteButtons(false);
    }

    @Override
    public void onCameraMovementFinished() {
        cameraMoving = false;
        // Recomputes the anchors for the new camera position and shows the buttons.
        updateRouteButtons(true);
    }

    @Override
    public void onMapItemSelected(List<MapItem> selection) {
        // Map taps before planning completes are ignored.
        if (planningComplete) {
            // Only the first item of the selection is used; the click sound plays even when that
            // item is not a route.
            MapItem selectedItem = selection.get(0);
            if (Log.entryEnabled) {
                new StringBuilder("onMapItemSelected(), selectedItem: ").append(selectedItem);
            }
            AudioUtils.playClickSound(viewContext);
            if (selectedItem instanceof RouteMapItem) {
                final Route selectedRoute = ((RouteMapItem) selectedItem).getRoute();
                selectRoute(selectedRoute);
            }
        }
    }

    /**
     * Method responsible for update the position of the RouteButtons based on the anchor point.
     * @param doUpdate Calculate or dont.
     */
    private void updateRouteButtons(final boolean doUpdate) {
        // Does nothing before planning completes or after the view is destroyed.
        if (planningComplete && viewModel != null) {
            if (doUpdate) {
                for (int i = 0; i < routeDataHolders.size(); i++) {
                    final RouteDataHolder routeHolder = routeDataHolders.get(i);
                    final int latitude = routeHolder.getLatitude();
                    final int longitude = routeHolder.getLongitude();
                    // Each button is anchored at its route's stored coordinate, converted to
                    // screen space; a latitude or longitude of 0 gives a null anchor.
                    final Point screenPoint = (latitude != 0 && longitude != 0) ? updateDirectiveSetActive().getMapRenderer()
                            .convertWorldCoordinateToScreen(latitude, longitude) : null;
                    viewModel.putObject(routeCenterPointAttributes[i], screenPoint);
                }
            }
            // Visibility follows doUpdate, so false hides all buttons without touching their
            // anchors.
            viewModel.putBoolean(NavFindAlternativeRouteView$Attributes.SHOW_ROUTEBUTTONS, doUpdate);
        }
    }

    /**
     * Selects the given route as the new route and returns the to home screen.
     * @param selectedRoute The route to select as new route.
     */
    /* package */void selectRoute(final Route selectedRoute) {
        if (Log.entryEnabled) {
            new StringBuilder("selectRoute(), selectedRoute: ").append(selectedRoute);
        }
        if (selectedRoute != null) {
            // Marking the route as selected first stops dispatchDestroyPlan from destroying the
            // plan when the screen is left.
            routeSelected = true;
            routeGuidanceTask.setActiveRoute(selectedRoute);
            final SigDefaultMap map = updateDirectiveSetActive();
            map.setRouteColors(selectedRoute, MapColorSchemeHandler$RouteColorType.ACTIVE);
        }
        // The screen goes home even when selectedRoute is null.
        goToHomeScreen();
    }

    @Override
    public void onRouteArrival(final Route route) {
        goToHomeScreen();
    }

    @Override
    public void onActiveRoute(final Route active) {
        // Losing the active route ends this screen.
        if (null == active) {
            goToHomeScreen();
        }
    }

    @Override
    protected final EnumSet<Detail> getPreservedDetails() {
        return EnumSet.of(Detail.DEPARTURE_ICON);
    }

    @Override
    protected final EnumSet<Detail> getDetailsToHide() {
        // The active route and safety locations are hidden in addition to the base screen's hidden
        // details.
        final EnumSet<Detail> result = super.getDetailsToHide();
        result.add(Detail.ACTIVE_ROUTE);
        result.add(Detail.SAFETY_LOCATIONS);
        return result;
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY;
    }
}
