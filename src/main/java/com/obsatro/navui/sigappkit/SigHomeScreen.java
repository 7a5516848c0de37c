/*
 * Runs the navigation home map screen. It builds the home view and links the base map screen's
 * attributes to that view's model. It keeps that model in step with camera mode, junctions views,
 * settings, pub/sub topics, speech state and the shortcut menu. The lifecycle fixes the call
 * order: the constructor makes the controllers, onCreateView creates the model, and onCreateTasks
 * needs that model to wire the route tasks and plan any route passed in. onResume registers
 * listeners that onPause removes, while onReleaseTasks and onDestroyView undo the task and view
 * steps. The chrome lock, camera-focus and ignore-notification flags carry state between these
 * steps.
 */
package com.obsatro.navui.sigappkit;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.Interactive;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.StartShowAvoidRoadTypeScreenAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuModelListener;
import com.obsatro.navui.controlport.NavBadgedImage;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnInteractionListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.sigappkit.controllers.DestinationPredictionStateController;
import com.obsatro.navui.sigappkit.controllers.HomeScreenDataController;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.controllers.NextInstructionController;
import com.obsatro.navui.sigappkit.controllers.PanControlsVisibilityController;
import com.obsatro.navui.sigappkit.controllers.RouteController;
import com.obsatro.navui.sigappkit.controllers.TrafficStatusController;
import com.obsatro.navui.sigappkit.directive.DirectiveTriggerKey;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.search.SearchParametersHelper;
import com.obsatro.navui.sigappkit.util.DirectiveUtils;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.ChromeStateUtils;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.NumberFormattingUtil;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.ViewUtil;
import com.obsatro.navui.viewkit.NavAsrDeviceConnectionView;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavSpeedBubbleView;
import com.obsatro.navui.viewkit.NavWorkSmartItemView;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.appkit.AppContext$MenuSet$Type;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;
import com.obsatro.navui.appkit.directive.DirectiveSet$TriggerKey;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeHorizontalPosition;
import com.obsatro.navui.appkit.menu.MenuItem$MenuBadgeVerticalPosition;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.PanControlsVisibilityController$ControllerCapabilities;
import com.obsatro.navui.sigappkit.controllers.RouteController$RouteTaskInterface;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$Attributes;
import com.obsatro.navui.systemport.SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeHorizontalPosition;
import com.obsatro.navui.controlport.NavBadgedImage$BadgeVerticalPosition;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.NavSpeedBubbleView$ReportButtonType;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$Attributes;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemState;
import com.obsatro.navui.viewkit.NavWorkSmartItemView$ItemType;
import com.obsatro.navui.viewkit.NavWorkSmartPanelView$Orientation;

/**
 * The screen is itself the listener for camera mode, active route, planning progress, speech
 * state, settings and route-object notifications, so those registrations pass this and their
 * removals must pass the same object.
 */
public class SigHomeScreen extends SigBaseMapScreen implements HomeScreen, Interactive, MenuModelListener,
        MapCameraControl.CameraModeListener, RouteObjectNotificationController$RouteObjectNotificationListener,
        RouteController$RouteTaskInterface, SpeechAppContext.SpeechAppContextStateListener,
        SystemSettings.OnSettingChangeListener, RouteGuidanceTask.ActiveRouteListener,
        RoutePlanningTask.RoutePlanningProgressListener {

    /**
     * Final and created once; init in onCreateTasks gives it the home model and guidance task, and
     * reset in onReleaseTasks detaches it, so the same instance serves every task cycle of this
     * screen.
     */
    private final HomeScreenDataController homeScreenDataController;
    /**
     * Saves and restores its own state through the screen's bundles and takes this screen as its
     * RouteTaskInterface, reaching the tasks through the getters below, which return null after
     * onReleaseTasks.
     */
    private final RouteController routeController;

    /**
     * Set when the main menu is opened so updateLockedMode stops changing the chrome back mode;
     * only onCreateView clears it again, when a new view is built.
     */
    boolean chromeLocked = false;
    /**
     * Static, so every home screen instance hands the same tap, double-tap, long-press and
     * long-press-release codes to the base screen in the constructor.
     */
    private static final MapInteractionController$MapInteractionProperties interactionProperties = MapInteractionPropertiesEditor.build()
            .setTap(3)
            .setDoubleTap(4)
            .setLongPress(9)
            .setLongPressReleased(17);

    /**
     * Used while the map is outside guidance mode; onCameraModeChanged swaps between this set and
     * guidancePopupProperties. Each popup kind gets a code here, with item at 0 and frozen
     * location at 3 where the others use 1.
     */
    private static final MapCtxPopupController$MapCtxPopupProperties homeScreenPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build()
            .setRoute(1)
            .setAlternativeRoute(1)
            .setTraffic(1)
            .setFavorite(1)
            .setWayPoint(1)
            .setDeparture(1)
            .setDestination(1)
            .setLocation(1)
            .setItem(0)
            .setHome(1)
            .setWork(1)
            .setSafetyLocation(1)
            .setMarkedLocation(1)
            .setFrozenLocation(3)
            .setPopupTimeoutProperties(1)
            .setTrack(1);

    /**
     * The guidance set gives only frozen location and the popup timeout, so every other popup kind
     * keeps what the builder starts with.
     */
    private static final MapCtxPopupController$MapCtxPopupProperties guidancePopupProperties = MapCtxPopupController$MapCtxPopupProperties.build()
            .setFrozenLocation(3)
            .setPopupTimeoutProperties(1);

    /**
     * Attached as the model callback only while speed-camera reporting is enabled;
     * updateReportButtonType adds it and removes the risk-zone listener in that case. It calls
     * resetTimeout before asking the camera report controller to report.
     */
    private final NavOnClickListener reportSpeedCameraClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            resetTimeout();
            ((SigAppContext) getContext()).getCameraReportController().reportSpeedCamera();
        }
    };

    /**
     * Counterpart of the speed-camera listener, attached only when risk-zone reporting is enabled
     * and speed-camera reporting is not.
     */
    private final NavOnClickListener reportRiskZoneClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            resetTimeout();
            ((SigAppContext) getContext()).getCameraReportController().reportRisk();
        }
    };

    /**
     * The base screen receives true and the static interaction and home popup sets. Controllers,
     * the travel-via action and the settings store are made once here, before any view or task
     * exists. speechAppContext may be null, and every later use checks for that.
     */
    public SigHomeScreen(final SigAppContext context) {
        super(context, true, interactionProperties, homeScreenPopupProperties);
        homeScreenDataController = new HomeScreenDataController(context);
        routeController = new RouteController(context);
        trafficStatusController = new TrafficStatusController(context);
        // Built once and reused by the travel-via directive on every run of onUpdateDirectives.
        startTravelViaAction = context.newAction(Uri.parse("action://StartTravelVia"));
        settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        initControllers();
        speechAppContext = getSigContext().getSpeechAppKit();
        initSpeechContext();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (Log.ENTRY) {
            new StringBuilder("onCreate() - ").append(this);
        }
        // Both flags are restored before super.onCreate runs; with no bundle they keep their field
        // defaults of false.
        if (savedInstanceState != null) {
            ignoreNextRouteObjectNotification = savedInstanceState.getBoolean(SAVE_STATE_IGNORE_NEXT_OBJECT_NOTIFICATION);
            homeScreenPaused = savedInstanceState.getBoolean(SigHomeScreen.SAVE_HOME_SCREEN_PAUSED);
        }
        super.onCreate(savedInstanceState);
        // Paired with unregisterStateListener in onDestroy; without a speech app kit neither call
        // happens.
        if (speechAppContext != null) {
            speechAppContext.registerStateListener(this);
        }
    }

    @Override
    public void onDestroy() {
        if (Log.ENTRY) {
            new StringBuilder("onDestroy() - ").append(this);
        }
        super.onDestroy();
        if (speechAppContext != null) {
            speechAppContext.unregisterStateListener(this);
        }
    }

    /**
     * Always true: the home screen opts into the base screen's camera focus policy.
     */
    @Override
    public boolean useCameraFocusPolicy() {
        return true;
    }

    /**
     * After the base class has handled it, any interaction, valid or not, calls
     * resetInteractiveMode while the synthetic junctions view is on screen.
     */
    @Override
    public void onUserInteraction(final boolean validInteraction) {
        super.onUserInteraction(validInteraction);

        if (isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW)) {
            resetInteractiveMode();
        }
    }

    @Override
    public void onValidUserInteraction() {
        homeView.onMapInteraction();
    }

    /**
     * Keeps SCREEN_MODE and INTERACTIVE_MODE in the home model in line with the interaction
     * controller; nothing happens before onCreateView or after onDestroyView, when the model is
     * null.
     */
    @Override
    public void onInteractiveModeChanged(final boolean interactive, final boolean timeout) {
        super.onInteractiveModeChanged(interactive, timeout);

        if (Log.ENTRY) {
            new StringBuilder("onInteractiveModeChanged(interactive: ").append(interactive).append(", timeout: ")
                    .append(timeout).append(")");
        }
        if (this.homeViewModel != null) {

            if (interactive) {
                // Entering interactive mode only replaces NAVIGATION; QUICK_MENU or
                // ADVANCED_LANE_GUIDANCE are kept, while the INTERACTIVE_MODE flag is set in every
                // case.
                NavHomeView.ScreenMode currentMode = this.homeViewModel.getEnum(NavHomeView.Attributes.SCREEN_MODE);
                if (currentMode == NavHomeView.ScreenMode.NAVIGATION) {
                    this.homeViewModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, NavHomeView.ScreenMode.INTERACTIVE);
                }
                this.homeViewModel.putBoolean(NavHomeView.Attributes.INTERACTIVE_MODE, true);
                applyJunctionsViewSetting(false);
                // Called after both the mode and the flag are stored, so the back mode is worked
                // out from the new values; with INTERACTIVE_MODE true it asks for SHOWN unless the
                // chrome is locked.
                clearJunctionsView2();
            } else {
                // Leaving interactive mode always returns to NAVIGATION, whatever mode was
                // showing.
                this.homeViewModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, NavHomeView.ScreenMode.NAVIGATION);
                this.homeViewModel.putBoolean(NavHomeView.Attributes.INTERACTIVE_MODE, false);
                interactionController.setNonInteractiveModeAfterDelay();
                applyJunctionsViewSetting(true);
                clearJunctionsView2();
                final DestinationPredictionStateController destinationPredictionController = getSigContext().getDestinationPredictionController();
                // A destination prediction the user ignored is checked again once the map is back
                // in navigation mode.
                if (destinationPredictionController.isPredictionIgnored()) {
                    destinationPredictionController.checkDestinationPrediction();
                }
            }
        }
    }

    /**
     * The popup area is the home view less a theme margin on the left, right and top, with the
     * left edge moved past the viewable area's left offset; the bottom has no margin. Example:
     * margin 16, view 1080 by 1920, viewableAreaLeft 200 gives left 216, right 1064, top 16,
     * bottom 1920.
     */
    @Override
    public Rect getMapPopupRect() {
        Rect screenRect = new Rect();
        int popupSpacingPixels = Theme.getDimensionPixelSize(this.viewContext, R.attr.navui_map_popup_margin, 0);

        View view = null;
        int viewWidth = 0;
        int viewHeight = 0;

        if (this.homeView != null) {
            view = this.homeView.getView();
            if (view != null) {
                viewWidth = view.getMeasuredWidth();
                viewHeight = view.getMeasuredHeight();
            }
        }
        // Measured size is 0 before layout or when there is no view; the display size is used
        // then, so the rectangle is never empty for lack of a measure.
        if ((viewWidth == 0) || (viewHeight == 0)) {
            DisplayMetrics dm = this.viewContext.getResources().getDisplayMetrics();
            viewWidth = dm.widthPixels;
            viewHeight = dm.heightPixels;
        }
        screenRect.left = this.viewableAreaLeft + popupSpacingPixels;
        screenRect.right = viewWidth - popupSpacingPixels;
        screenRect.top = popupSpacingPixels;
        screenRect.bottom = viewHeight;
        return screenRect;
    }

    /**
     * The junctions view setting is turned off only for QUICK_MENU; every other mode allows it.
     */
    @Override
    public void setScreenMode(final NavHomeView.ScreenMode screenMode) {
        super.setScreenMode(screenMode);
        homeViewModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, screenMode);
        applyJunctionsViewSetting(screenMode != NavHomeView.ScreenMode.QUICK_MENU);
        clearJunctionsView2();
    }

    /**
     * Works out the chrome back mode from the home model for updateLockedMode. It picks SHOWN
     * (true) in interactive mode and in INTERACTIVE or QUICK_MENU, and DEFAULT (false) in other
     * cases. With an active junctions view or ADVANCED_LANE_GUIDANCE, it picks SHOWN on a screen
     * that is not small-width only in a left-to-right layout. Example: route bar in
     * JUNCTIONS_VIEW, wide screen, right-to-left layout gives false.
     */
    final void clearJunctionsView2() {
        boolean smallWidthScreen = getContext().getViewKit().getControlContext().isSmallWidthScreen(viewContext);
        boolean junctionsViewActive = isJunctionsViewActive2();
        Boolean interactiveMode = homeViewModel.getBoolean(NavHomeView.Attributes.INTERACTIVE_MODE);

        // Boolean.TRUE.equals treats a missing flag, null, as not interactive.
        if (Boolean.TRUE.equals(interactiveMode)) {
            updateLockedMode(true);
        } else if (junctionsViewActive && !smallWidthScreen) {
            updateLockedMode(!ViewUtil.isRtl(homeView.getView()));
        } else {
            NavHomeView.ScreenMode currentMode = homeViewModel.getEnum(NavHomeView.Attributes.SCREEN_MODE);
            // The switch needs SCREEN_MODE to hold a value, which onCreateView stores right after
            // creating the model. On a small-width screen ADVANCED_LANE_GUIDANCE falls through to
            // DEFAULT like any mode not listed.
            switch (currentMode) {
                case INTERACTIVE:
                case QUICK_MENU:
                    updateLockedMode(true);
                    return;
                case ADVANCED_LANE_GUIDANCE:
                    if (!smallWidthScreen) {
                        updateLockedMode(!ViewUtil.isRtl(homeView.getView()));
                        return;
                    }
                    break;
                default:
                    break;
            }
            updateLockedMode(false);
        }
    }

    /**
     * Builds the home view and prepares its model; it must run before onCreateTasks, which hands
     * homeViewModel to the controllers. Values taken from the arguments are removed once read so
     * they apply a single time.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Runs first, before the route controller restores its state and before any theme or
        // resource lookup below.
        attachContext(container.getContext(), savedInstanceState);
        routeController.onRestoreInstanceState(savedInstanceState);
        // Defaults to true; a saved state written while the camera was FREE turns it off, so
        // onCreateTasks skips resetInteractiveMode after a recreate.
        resetCameraFocus = true;
        if (savedInstanceState != null) {
            resetCameraFocus = savedInstanceState.getBoolean("ResetCameraFocus", resetCameraFocus);
        }

        // routeElementsTask is null until onCreateTasks, so this only has an effect if the tasks
        // already exist when the view is built; onCreateTasks applies the radii again.
        applySearchRadius();
        pendingRouteCheck = false;
        chromeLocked = false;
        // The view comes from the view kit's cache and goes back to it through releaseView in
        // onDestroyView.
        homeView = this.getContext().getViewKit().newViewFromCache(NavHomeView.class, container.getContext(), null);
        homeViewModel = homeView.getModel();
        // The view may save its state before the tasks give the mode its value.
        homeViewModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, NavHomeView.ScreenMode.NAVIGATION);

        // Each addFilter pairs a base map screen attribute with the home view attribute of the
        // same role. The base screen's pan control, map context popup, locked mode, safe drive,
        // alternative-route question and map scale values are thereby carried by the home model.
        mapScreenFilterModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavHomeView.Attributes>(homeViewModel, SigBaseMapScreen$MapScreenAttributes.class);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavHomeView.Attributes.PAN_CONTROLS_VISIBILITY);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavHomeView.Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavHomeView.Attributes.ZOOM_LISTENER);

        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_ACTIVE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_FOCUS_POINT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_IMAGE_TYPE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_LABEL_TEXT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_DISTANCE_UNIT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_TIME_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SUB_TIME_UNIT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_CLICK_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, NavHomeView.Attributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER, NavHomeView.Attributes.MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_SHIELD_TYPE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_TYPE, NavHomeView.Attributes.MAP_CONTEXT_POPUP_TYPE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, NavHomeView.Attributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN);

        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.LOCKED_MODE, NavHomeView.Attributes.LOCKED_MODE);

        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.SAFE_DRIVE_MODE, NavHomeView.Attributes.SAFE_DRIVE_MODE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION,
                NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_QUESTION);

        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavHomeView.Attributes.MAP_SCALE_VALUE);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavHomeView.Attributes.MAP_SCALE_UNIT);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, NavHomeView.Attributes.MAP_SCALE_INDICATOR_LENGTH);
        mapScreenFilterModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, NavHomeView.Attributes.MAP_SCALE_VIEW_VISIBILITY);

        // A second filter over the same model carries only the traffic service status;
        // trafficStatusController.init receives it in onCreateTasks.
        appScreenFilterModel = new FilterModel<SigAppScreen.AppScreenAttributes, NavHomeView.Attributes>(homeViewModel, SigAppScreen.AppScreenAttributes.class);
        appScreenFilterModel.addFilter(SigAppScreen.AppScreenAttributes.TRAFFIC_SERVICE_STATUS, NavHomeView.Attributes.TRAFFIC_SERVICE_STATUS);
        // Reworks the back mode whenever the map context popup becomes active or inactive.
        mapScreenFilterModel.addModelChangedListener(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_ACTIVE, mapContextPopupListener);

        // The search button and the search bar share one click listener.
        homeViewModel.addModelCallback(NavHomeView.Attributes.SEARCH_BUTTON_CLICK_LISTENER, searchClickListener);
        homeViewModel.addModelCallback(NavHomeView.Attributes.SEARCH_BAR_CLICK_LISTENER, searchClickListener);
        homeViewModel.putCharSequence(NavHomeView.Attributes.SEARCH_BAR_TEXT,
                this.viewContext.getResources().getString(R.string.navui_prototype_search_bar_text));
        homeViewModel.putCharSequence(NavHomeView.Attributes.SEARCH_BUTTON_TEXT,
                this.viewContext.getResources().getString(R.string.navui_prototype_search_button_text));
        homeViewModel.putString(NavHomeView.Attributes.MAIN_MENU_BUTTON_TEXT, this.viewContext.getResources().getString(R.string.navui_main_menu_button_text));
        // The screen itself serves as the map mode switch, viewable area and junctions view area
        // callback.
        homeViewModel.addModelCallback(NavHomeView.Attributes.MAP_MODE_SWITCH_LISTENER, this);

        homeViewModel.addModelCallback(NavHomeView.Attributes.MAIN_MENU_CLICK_LISTENER, mainMenuClickListener);
        homeViewModel.addModelCallback(NavHomeView.Attributes.CONTROL_CENTER_SHORTCUT_LISTENER, controlCenterShortcutListener);
        homeViewModel.addModelCallback(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_CLICK_LISTENER, straightOnNextInstructionClickListener);
        homeViewModel.addModelCallback(NavHomeView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        homeViewModel.addModelCallback(NavHomeView.Attributes.JUNCTIONS_VIEW_AREA_LISTENER, this);

        // SHOW_CURRENT_ROAD starts true; onCameraModeChanged later sets it from the guidance state
        // and settings.
        homeViewModel.putBoolean(NavHomeView.Attributes.SHOW_CURRENT_ROAD, true);
        homeViewModel.putBoolean(NavHomeView.Attributes.SHOW_SPEEDING_WARNING, true);
        homeViewModel.addModelCallback(NavHomeView.Attributes.SPEED_BUBBLE_CLICK_LISTENER, speedBubbleClickListener);

        SystemSettings coreSettings = this.getContext().getSystemPort().getSettings("com.obsatro.navui.settings");
        // FOCUS_MODE is written only here and only as true; with the feature off the attribute is
        // left unset.
        if (coreSettings.getBoolean("com.obsatro.navui.setting.feature.FocusModeEnabled", false)) {
            homeViewModel.putBoolean(NavHomeView.Attributes.FOCUS_MODE, true);
        }
        // Any change of screen mode reworks the back mode and the ETA panel mode.
        homeViewModel.addModelChangedListener(NavHomeView.Attributes.SCREEN_MODE, new Model.ModelChangedListener() {

            @Override
            public void onModelChanged() {
                clearJunctionsView2();
                isJunctionsViewActive();
            }
        });

        // A route bar state change, such as entering JUNCTIONS_VIEW or DESTINATION_PREDICTION,
        // affects search visibility, the shortcut panel, the back mode and the ETA panel, so all
        // four are refreshed.
        homeViewModel.addModelChangedListener(NavHomeView.Attributes.ROUTE_BAR_STATE, new Model.ModelChangedListener() {

            @Override
            public void onModelChanged() {
                updateSearchVisibility();
                updateWorkSmartPanelVisibility();
                clearJunctionsView2();
                isJunctionsViewActive();
            }
        });

        homeViewModel.addModelCallback(NavHomeView.Attributes.SCREEN_INTERACTION_CALLBACK, screenInteractionListener);

        View view = homeView.getView();
        view.setId(0);

        // Both theme flags default to false; the TypedArray is recycled straight after reading, as
        // Android expects of obtainStyledAttributes results.
        int[] attrs = {
                R.attr.navui_zoom_animation_in_guidance,
                R.attr.navui_zoom_animation_in_overview
        };
        TypedArray a = this.viewContext.getTheme().obtainStyledAttributes(attrs);
        zoomAnimationInGuidance = a.getBoolean(0, false);
        zoomAnimationOverview = a.getBoolean(1, false);
        a.recycle();

        // Sets the first ETA panel mode from the model values stored so far.
        isJunctionsViewActive();

        // Small-width screens get a Landscape shortcut panel, all others Portrait.
        if (this.getContext().getViewKit().getControlContext().isSmallWidthScreen(this.viewContext)) {
            homeViewModel.putEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION, NavWorkSmartPanelView$Orientation.Landscape);
        } else {
            homeViewModel.putEnum(NavHomeView.Attributes.WORK_SMART_PANEL_ORIENTATION, NavWorkSmartPanelView$Orientation.Portrait);
        }

        // Applies the current glove-friendly and zoom-timer settings once; onSettingChanged
        // applies later changes while the screen is resumed.
        updateGloveFriendly(settings);
        updateExtendZoomTimer(settings);
        Bundle bundle = this.getArguments();
        // A flag passed in the arguments overrides the one restored in onCreate; it is removed and
        // the arguments updated, so a later view rebuild does not apply it again.
        if ((bundle != null) && bundle.containsKey(SAVE_STATE_IGNORE_NEXT_OBJECT_NOTIFICATION)) {
            this.ignoreNextRouteObjectNotification = bundle.getBoolean(SAVE_STATE_IGNORE_NEXT_OBJECT_NOTIFICATION);
            bundle.remove(SAVE_STATE_IGNORE_NEXT_OBJECT_NOTIFICATION);
            updateArguments(bundle);
        }

        // Runs last, once the model, both filters and all callbacks are in place.
        super.onCreateViewBase(this.mapScreenFilterModel);

        return view;
    }

    /**
     * Sets ETA_PANEL_MODE: CONDENSED on small-width screens, WIDE when the wide route bar is on or
     * the route bar is in JUNCTIONS_VIEW, FULL otherwise. Example: wide screen, wide-route-bar
     * flag null, route bar in JUNCTIONS_VIEW gives WIDE.
     */
    private void isJunctionsViewActive() {
        if (getContext().getViewKit().getControlContext().isSmallWidthScreen(viewContext)) {
            homeViewModel.putEnum(NavHomeView.Attributes.ETA_PANEL_MODE, NavEtaPanelView.EtaPanelMode.CONDENSED);
        } else {
            // A null wide-route-bar flag counts as false.
            Boolean isWideRoute = homeViewModel.getBoolean(NavHomeView.Attributes.ROUTE_BAR_WIDE_ROUTE_BAR);

            // if we have the route bar wide (no matter if this is the junction view or active route ) OR we have
            // the JUNCTION VIEW active; this is the case we change the ETA panel to 'WIDE' (only text; no freeFlow/heavy)
            if (isWideRoute != null && isWideRoute
                    || homeViewModel.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE) == NavRouteBarView$RouteBarState.JUNCTIONS_VIEW) {
                homeViewModel.putEnum(NavHomeView.Attributes.ETA_PANEL_MODE, NavEtaPanelView.EtaPanelMode.WIDE);
            } else {
                homeViewModel.putEnum(NavHomeView.Attributes.ETA_PANEL_MODE, NavEtaPanelView.EtaPanelMode.FULL);
            }
        }
    }

    /**
     * ResetCameraFocus is only written when the camera is FREE, and then as false; onCreateView
     * reads it with true as the default. The paused flag and the route controller's state go in
     * the same bundle, read back in onCreate and onCreateView.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_IGNORE_NEXT_OBJECT_NOTIFICATION, this.ignoreNextRouteObjectNotification);
        SigDefaultMap map = getMap();
        if ((map != null) && (map.getMapRenderer().getMapCameraControl().getCameraMode() == MapCameraControl.CameraMode.FREE)) {
            outState.putBoolean("ResetCameraFocus", false);
        }
        outState.putBoolean(SigHomeScreen.SAVE_HOME_SCREEN_PAUSED, homeScreenPaused);
        routeController.onSaveInstanceState(outState);
    }

    /**
     * Undoes onCreateView: several model callbacks are removed, the view returns to the view kit,
     * and the model and map filter are dropped. The tasks are then released before the base view
     * teardown, and later calls find homeViewModel null.
     */
    @Override
    public void onDestroyView() {
        if (homeViewModel != null) {
            homeViewModel.removeModelCallback(NavHomeView.Attributes.MAP_MODE_SWITCH_LISTENER, this);
            homeViewModel.removeModelCallback(NavHomeView.Attributes.MAIN_MENU_CLICK_LISTENER, mainMenuClickListener);
            homeViewModel.removeModelCallback(NavHomeView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            homeViewModel.removeModelCallback(NavHomeView.Attributes.STRAIGHT_ON_NEXT_INSTRUCTION_CLICK_LISTENER, straightOnNextInstructionClickListener);
            homeViewModel.removeModelCallback(NavHomeView.Attributes.SCREEN_INTERACTION_CALLBACK, screenInteractionListener);
        }
        homeViewModel = null;
        this.getContext().getViewKit().releaseView(homeView);
        homeView = null;
        mapScreenFilterModel = null;

        releaseTasks();

        super.onDestroyViewBase();
    }

    /**
     * These four getters serve RouteController through RouteTaskInterface; each returns null
     * outside the span from onCreateTasks to onReleaseTasks.
     */
    @Override
    public RoutePlanningTask getRoutePlanningTask() {
        return routePlanningTask;
    }

    @Override
    public RouteGuidanceTask getRouteGuidanceTask() {
        return routeGuidanceTask;
    }

    @Override
    public PositionSimulationTask getPositionSimulationTask() {
        return positionSimulationTask;
    }

    @Override
    public RouteElementsTask getRouteElementsTask() {
        return routeElementsTask;
    }

    /**
     * The near-destination radius is a theme integer (default 500). The along-route radius is a
     * theme integer (default 50) times a country multiplier from the guidance task. Example: no
     * theme values and a multiplier of 3 give 500 and 150. Skipped while the task or view context
     * is missing.
     */
    private void applySearchRadius() {
        if (routeElementsTask != null && viewContext != null) {
            int nearDestinationRadius = Theme.getInteger(viewContext, R.attr.navui_poi_near_destination_search_radius, 500);
            int alongRouteRadius = Theme.getInteger(viewContext, R.attr.navui_poi_along_route_search_radius, 50)
                    * SearchParametersHelper.getCountrySearchDistanceMultiplier(routeGuidanceTask, viewContext);
            routeElementsTask.setPoiNearDestinationSearchRadius(nearDestinationRadius);
            routeElementsTask.setPoiAlongRouteSearchRadius(alongRouteRadius);
        }
    }

    /**
     * Creates the four tasks, wires every controller to them and to the home model, then acts on
     * launch arguments and resumes the map. It needs homeViewModel from onCreateView, and
     * onReleaseTasks undoes each registration made here.
     */
    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        routeController.onCreateTasks();
        routeGuidanceTask = getSigContext().getTaskKit().newTask(RouteGuidanceTask.class);
        routePlanningTask = getSigContext().getTaskKit().newTask(RoutePlanningTask.class);
        positionSimulationTask = getSigContext().getTaskKit().newTask(PositionSimulationTask.class);
        routeElementsTask = getSigContext().getTaskKit().newTask(RouteElementsTask.class);
        applySearchRadius();

        // Intermediate plans in the planning task are cleared before any route is planned from the
        // arguments.
        routePlanningTask.clearIntermediatePlans();
        nextInstructionController = new NextInstructionController(viewContext, getSigContext(), routePlanningTask, homeViewModel);
        routeObjectNotificationController = new RouteObjectNotificationController(this.getContext(), this);
        routeController.setContext(this.viewContext);
        routeController.setModel(this.homeViewModel);
        this.initMapControllers(routeGuidanceTask, routePlanningTask);
        // The screen listens to camera mode changes for as long as the tasks live; onReleaseTasks
        // removes the listener.
        getMap().getMapRenderer().getMapCameraControl().addCameraModeListener(this);
        routeController.setRouteTask(this);
        homeScreenDataController.init(homeViewModel, routeGuidanceTask);
        trafficStatusController.init(appScreenFilterModel);
        routeGuidanceTask.addActiveRouteListener(this);
        routePlanningTask.addRoutePlanningProgressListener(this);
        if (Log.DEBUG) {
            new StringBuilder("handleInputParams() args:").append(getArguments());
        }
        Bundle args = getArguments();
        // ResetCameraFocus in the arguments, written by onPause when the camera was FREE, replaces
        // the value from onCreateView and is removed so it applies once.
        if ((args != null) && args.containsKey("ResetCameraFocus")) {
            resetCameraFocus = args.getBoolean("ResetCameraFocus");
            args.remove("ResetCameraFocus");
        }
        if (args != null) {
            boolean hasLocation = args.containsKey("navui-appscreen-location");
            boolean hasLocationCoord = args.containsKey("navui-appscreen-location-lat-lon");
            boolean hasItineraryName = args.containsKey("navui-appscreen-itinerary-name");
            boolean hasTrack = args.containsKey("navui-appscreen-track");
            // Throws only when a location (either form), an itinerary name and a track are all
            // present. Otherwise the branches below act on the first one present of location
            // string, coordinates, itinerary name and track.
            if ((hasLocation || hasLocationCoord) && hasItineraryName && hasTrack) {
                throw new IllegalStateException("Arguments has both a location and an itinerary name - can't have both!");
            }

            RoutePlan.Criteria.RouteType routeType = null;
            // The route type is removed from the arguments whether or not a location follows. It
            // changes the active route directly only when guidance is active and no location
            // string is given. It is also passed to either location plan below, and is null when
            // absent.
            if (args.containsKey("navui-changeroutetypescreen-routetype")) {
                routeType = (RoutePlan.Criteria.RouteType) args.getSerializable("navui-changeroutetypescreen-routetype");

                if (!hasLocation && (routeGuidanceTask.isActive())) {
                    routeGuidanceTask.changeRouteType(routeType);
                }

                args.remove("navui-changeroutetypescreen-routetype");
                updateArguments(args);
            }

            if (hasLocation) {
                String locationString = args.getString("navui-appscreen-location");

                // The location string resolves through the task kit; the resulting Location2 is
                // released after planning, whether or not a planning task exists.
                Location2 destination = this.getContext().getTaskKit().retrieveLocation(locationString);

                if (destination == null) {
                    throw new IllegalStateException("Null location in arguments");
                }
                if (routePlanningTask != null) {
                    routePlanningTask.planRouteFromCurrentLocation(destination, routeType);
                }

                destination.release();

                args.remove("navui-appscreen-location");
                updateArguments(args);
                // Every handled destination turns resetCameraFocus off, so the
                // resetInteractiveMode call below is skipped after a route is requested.
                resetCameraFocus = false;
            } else if (hasLocationCoord) {
                Wgs84Coordinate destination = (Wgs84Coordinate) args.getSerializable("navui-appscreen-location-lat-lon");
                if (destination == null) {
                    throw new IllegalStateException("Null location in arguments");
                }
                if (routePlanningTask != null) {
                    routePlanningTask.planRouteFromCurrentLocation(destination.getLatitude(), destination.getLongitude(), routeType);
                }

                args.remove("navui-appscreen-location-lat-lon");
                updateArguments(args);
                resetCameraFocus = false;
            } else if (hasItineraryName) {
                String itineraryName = args.getString("navui-appscreen-itinerary-name");
                if (itineraryName == null) {
                    throw new IllegalStateException("Null itinerary name in arguments");
                }
                planRouteByName(itineraryName);

                args.remove("navui-appscreen-itinerary-name");
                updateArguments(args);
                resetCameraFocus = false;
            } else if (hasTrack) {
                TrackTask.TrackDetails trackDetails = (TrackTask.TrackDetails) args.getSerializable("navui-appscreen-track");
                if (trackDetails == null) {
                    throw new IllegalStateException("Null TrackDetails name in arguments");
                }
                if (routePlanningTask != null) {
                    routePlanningTask.planTrack(trackDetails);
                }
                args.remove("navui-appscreen-track");
                updateArguments(args);
                resetCameraFocus = false;
            }
        }
        if (resetCameraFocus) {
            resetInteractiveMode();
        }

        // The map is resumed only after every controller is wired; onReleaseTasks pauses it as its
        // first step.
        getMap().onScreenResume();
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.HOMESCREEN_SHOWN);
        }
    }

    /**
     * The home screen's own directives, that onUpdateDirectives gives their listeners and states.
     */
    @Override
    protected void onCreateDirectives(final DirectiveSet directiveSet) {
        super.onCreateDirectives(directiveSet);
        // Base directives are added before the ones defined in the home directives XML.
        getSigAppContext().inflateDirectiveSet(R.xml.navui_home_directives, directiveSet);
    }

    /**
     * Attaches listeners to directives inflated from XML and adds the route, stop,
     * route-management, track and export directives. Each added directive carries a category list,
     * optional trigger keys and context and route affinity numbers. Shared click listeners come
     * from the map context popup adapter, and global categories are looked up by their localized
     * names.
     */
    @Override
    protected void onUpdateDirectives(final DirectiveSet directiveSet) {
        super.onUpdateDirectives(directiveSet);
        final Map<CharSequence, DirectiveSet$DirectiveCategory> globalCategories = this.getContext().getGlobalCategories();
        final Resources resources = this.viewContext.getResources();

        // find serves ids defined in the XML; these four directives receive only their click
        // listeners here.
        directiveSet.find(R.id.directive_go).setClickListener(getDirectiveClickListeners().getDriveDirectiveClickListener());

        directiveSet.find(R.id.navui_directive_cancel_route).setClickListener(getDirectiveClickListeners().getCancelRouteDirectiveClickListener());
        directiveSet.find(R.id.navui_directive_take_alternative_route).setClickListener(getDirectiveClickListeners().getTakeAlternativeRouteDirectiveClickListener());
        directiveSet.find(R.id.navui_directive_search_near_destination).setClickListener(getDirectiveClickListeners().getSearchNearDestinationDirectiveClickListener());

        // One category list, built from the localized alternative-route name, is reused by
        // find-alternative and all the avoid directives.
        List<DirectiveSet$DirectiveCategory> currentRouteCategories = DirectiveUtils.createCategoryListFromSingleCategory(globalCategories
                .get(resources.getString(R.string.navui_category_alternative_route)));

        // Find-alternative carries two trigger keys, one setting key and one pub/sub topic, each
        // paired with true.
        List<DirectiveSet$TriggerKey> findAlternativeKey = new ArrayList<DirectiveSet$TriggerKey>(Arrays.asList(
                DirectiveTriggerKey.make("com.obsatro.navui.setting.feature.FindAlternative", true),
                DirectiveTriggerKey.make("com.obsatro.navui.pubsub.find_alternatives_enabled", true)));
        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_find_alternative, 0, currentRouteCategories, findAlternativeKey)
                .setLabel(resources.getString(R.string.navui_find_alternative))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Find Alternative")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_find_alternative_icon))
                .setContextAffinity(16)
                .setRouteAffinity(1)
                .setAction(getContext().newAction(Uri.parse("action://StartFindAlternativeRoute/")));

        // The avoid directives take positions 1 to 6 after find-alternative at 0. Ferries, toll
        // roads, carpool lanes and unpaved roads share one single-object listener and differ only
        // by label and route affinity; the road block entry uses an action and its own setting
        // trigger key.
        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_avoid_route_objects, 1, currentRouteCategories)
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_avoid_icon))
                .setLabel(resources.getString(R.string.navui_routeplanning_avoid_title))
                .setContextAffinity(16)
                .setRouteAffinity(33)
                .setClickListener(getDirectiveClickListeners().getAvoidRouteObjectsDirectiveClickListener());

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_avoid_ferries, 2, currentRouteCategories)
                .setLabel(resources.getString(R.string.navui_avoid_ferries))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_avoid_icon))
                .setContextAffinity(16)
                .setRouteAffinity(17)
                .setClickListener(getDirectiveClickListeners().getAvoidSingleRouteObjectDirectiveClickListener());

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_avoid_toll_roads, 3, currentRouteCategories)
                .setLabel(resources.getString(R.string.navui_avoid_toll_roads))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_avoid_icon))
                .setContextAffinity(16)
                .setRouteAffinity(3)
                .setClickListener(getDirectiveClickListeners().getAvoidSingleRouteObjectDirectiveClickListener());

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_avoid_carpool_lanes, 4, currentRouteCategories)
                .setLabel(resources.getString(R.string.navui_avoid_carpool_lanes))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_avoid_icon))
                .setContextAffinity(16)
                .setRouteAffinity(9)
                .setClickListener(getDirectiveClickListeners().getAvoidSingleRouteObjectDirectiveClickListener());

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_avoid_unpaved_roads, 5, currentRouteCategories)
                .setLabel(resources.getString(R.string.navui_avoid_unpaved_roads))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_avoid_icon))
                .setContextAffinity(16)
                .setRouteAffinity(5)
                .setClickListener(getDirectiveClickListeners().getAvoidSingleRouteObjectDirectiveClickListener());

        List<DirectiveSet$TriggerKey> avoidRoadBlock = new ArrayList<DirectiveSet$TriggerKey>(Arrays.asList(
                DirectiveTriggerKey.make("com.obsatro.navui.setting.feature.AvoidBlockedRoadScreen", true)));
        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_avoid_road_block, 6, currentRouteCategories, avoidRoadBlock)
                .setLabel(resources.getString(R.string.navui_avoid_road_block))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_avoid_road_block_icon))
                .setContextAffinity(4194304)
                .setRouteAffinity(2049)
                .setAction(getContext().newAction(Uri.parse("action://StartAvoidRoadblock/")));

        // Manage-stops directives: travel via reuses the action built in the constructor, and skip
        // next stop is tied to its pub/sub trigger key.
        List<DirectiveSet$DirectiveCategory> manageStopsCategories = DirectiveUtils.createCategoryListFromSingleCategory(globalCategories
                .get(resources.getString(R.string.navui_category_manage_stops)));

        List<DirectiveSet$TriggerKey> skipNextStopTriggerKeys = new ArrayList<DirectiveSet$TriggerKey>(Arrays.asList(
                DirectiveTriggerKey.make("com.obsatro.navui.pubsub.skip_next_stop_enabled", true)));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_travel_via, 1, manageStopsCategories)
                .setLabel(resources.getString(R.string.navui_travel_via_place))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Add Stop to Route")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_add_stop_icon))
                .setAction(startTravelViaAction)
                .setContextAffinity(16)
                .setRouteAffinity(1);

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_order_stops, 2, manageStopsCategories)
                .setLabel(resources.getString(R.string.navui_order_stops))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Reorder Stops")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_order_stops_icon))
                .setContextAffinity(16)
                .setRouteAffinity(513)
                .setAction(getContext().newAction(Uri.parse("action://LaunchScreen/WaypointReorderingScreen")));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_skip_next_stop, 3, manageStopsCategories, skipNextStopTriggerKeys)
                .setLabel(resources.getString(R.string.navui_skip_next_stop))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Skip Next Stop")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_skip_next_stop_icon))
                .setContextAffinity(16)
                .setRouteAffinity(2049)
                .setAction(getContext().newAction(Uri.parse("action://SkipNextStop/")));

        // Drive-to-route is a PRIMARY directive with no category list; its label and short label
        // come from the same theme string, empty when the theme has none.
        directiveSet.add(Directive$Type.PRIMARY, R.id.navui_directive_drive_to_route)
                .setLabel(Theme.getString(this.viewContext, R.attr.navui_drive_to_route_label, ""))
                .setHumanReadableCategoryName("Current Route")
                .setHumanReadableName("Drive to Route")
                .setShortLabel(Theme.getString(this.viewContext, R.attr.navui_drive_to_route_label, ""))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_drive_to_route_icon))
                .setRouteAffinity(1537)
                .setContextAffinity(16)
                .setAction(getContext().newAction(Uri.parse("action://ConvertDeparturePointToWaypoint")));

        // The route-management category list is reused by add and save, all four preview
        // directives and show instructions.
        List<DirectiveSet$DirectiveCategory> manageRoutesCategories = DirectiveUtils.createCategoryListFromSingleCategory(globalCategories
                .get(resources.getString(R.string.navui_category_manage_this_route)));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_add_to_my_routes, 1, manageRoutesCategories)
                .setLabel(resources.getString(R.string.navui_add_to_my_routes))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Add to My Routes")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_add_to_my_routes_icon))
                .setContextAffinity(16)
                .setRouteAffinity(128)
                .setAction(getContext().newAction(Uri.parse("action://AddToMyRoutes")));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_save_changes_to_route, 2, manageRoutesCategories)
                .setLabel(resources.getString(R.string.navui_save_changes_to_route))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_save_changes_to_route_icon))
                .setContextAffinity(16)
                .setRouteAffinity(256)
                .setAction(getContext().newAction(Uri.parse("action://SaveChangesToRoute" +
                        "/HomeScreen?history=clear")));

        // The four preview directives, play and stop for routes and for tracks, all use this one
        // action URI and position 3; label, icon and affinities tell them apart.
        String playPreviewAction = "action://RoutePreview/";

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_play_route_preview, 3, manageRoutesCategories)
                .setLabel(resources.getString(R.string.navui_playroutepreview))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Play Route Preview")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_play_preview_icon))
                .setContextAffinity(16)
                .setRouteAffinity(10241)
                .setAction(getContext().newAction(Uri.parse(playPreviewAction)));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_stop_route_preview, 3,
                manageRoutesCategories).setLabel(resources.getString(R.string.navui_stoproutepreview))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_stop_preview_icon))
                .setContextAffinity(16)
                .setRouteAffinity(6145)
                .setAction(getContext().newAction(Uri.parse(playPreviewAction)));

        // Clear-departure-point takes its short label from the drive-to-route theme string.
        directiveSet.add(Directive$Type.PRIMARY, R.id.navui_directive_clear_departure_point).
                setLabel(Theme.getString(this.viewContext, R.attr.navui_clear_departure_point_label, ""))
                .setShortLabel(Theme.getString(this.viewContext, R.attr.navui_drive_to_route_label, ""))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_drive_to_route_icon))
                .setContextAffinity(24576)
                .setRouteAffinity(65536)
                .setAction(getContext().newAction(Uri.parse("action://ClearDeparturePoint")));

        // Cancel-track reuses the cancel-route click listener and has no category list or route
        // affinity.
        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_cancel_track)
                .setLabel(resources.getString(R.string.navui_canceltrack))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_cancel_track_icon))
                .setContextAffinity(24576)
                .setClickListener(getDirectiveClickListeners().getCancelRouteDirectiveClickListener());

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_play_track_preview, 3,
                manageRoutesCategories).setLabel(resources.getString(R.string.navui_playtrackpreview))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_play_preview_icon))
                .setContextAffinity(16384)
                .setRouteAffinity(8192)
                .setAction(getContext().newAction(Uri.parse(playPreviewAction)));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_stop_track_preview, 3,
                manageRoutesCategories).setLabel(resources.getString(R.string.navui_stoptrackpreview))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_stop_preview_icon))
                .setContextAffinity(16384)
                .setRouteAffinity(4096)
                .setAction(getContext().newAction(Uri.parse(playPreviewAction)));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_show_instructions, 4, manageRoutesCategories)
                .setLabel(resources.getString(R.string.navui_show_instructions))
                .setHumanReadableCategoryName("Current Route").setHumanReadableName("Show Instructions")
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_show_instructions_icon))
                .setContextAffinity(16)
                .setRouteAffinity(1)
                .setAction(getContext().newAction(Uri.parse("action://LaunchScreen/ListInstructionsScreen/")));

        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_convert_departure_point)
                .setLabel(Theme.getString(this.viewContext, R.attr.navui_convert_departure_point_label, ""))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_convert_departure_point_icon))
                .setContextAffinity(24704)
                .setRouteAffinity(65536)
                .setAction(getContext().newAction(Uri.parse("action://ConvertDeparturePointToWaypoint")));

        // Export route

        List<DirectiveSet$TriggerKey> exportRouteTriggerKeys = new ArrayList<DirectiveSet$TriggerKey>(Arrays.asList(
                DirectiveTriggerKey.make("com.obsatro.navui.setting.feature.RoutesImportExport", true)));
        // Export route is tied to the routes import/export setting key.
        directiveSet.add(Directive$Type.NONE, R.id.navui_directive_export_route, exportRouteTriggerKeys)
                .setLabel(resources.getString(R.string.navui_export_route_context))
                .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_export_route_icon))
                .setContextAffinity(24576)
                .setClickListener(getDirectiveClickListeners().getExportRouteDirectiveClickListener());

        // These five XML directives are kept in the set but disabled on every update.
        directiveSet.find(R.id.navui_directive_disabled_first).setEnabled(false);
        directiveSet.find(R.id.navui_directive_disabled_second).setEnabled(false);
        directiveSet.find(R.id.navui_directive_disabled_third).setEnabled(false);
        directiveSet.find(R.id.navui_directive_disabled_fourth).setEnabled(false);
        directiveSet.find(R.id.navui_directive_disabled_fifth).setEnabled(false);

        // The four route shortcut directives from XML get 64 through addContextAffinity and are
        // enabled on every update.
        directiveSet.find(R.id.navui_directive_route_shortcut_first).addContextAffinity(64).setEnabled(true);
        directiveSet.find(R.id.navui_directive_route_shortcut_second).addContextAffinity(64).setEnabled(true);
        directiveSet.find(R.id.navui_directive_route_shortcut_third).addContextAffinity(64).setEnabled(true);
        directiveSet.find(R.id.navui_directive_route_shortcut_fourth).addContextAffinity(64).setEnabled(true);

        // Reads positionSimulationTask, so directives must be updated while the tasks exist;
        // set-position is added only when the task is in debug mode.
        if (positionSimulationTask.getDebugMode()) {
            directiveSet.add(Directive$Type.NONE, R.id.navui_directive_set_position)
                    .setLabel(resources.getString(R.string.navui_set_position))
                    .setDrawable(Theme.getResourceId(this.viewContext, R.attr.navui_set_position_icon))
                    .setClickListener(getDirectiveClickListeners().getAddToMyPlacesDirectiveClickListener())
                    .setContextAffinity(2688704);
        }
    }

    /**
     * Does nothing when the planning task is null.
     */
    protected void planRouteByName(final String itineraryName) {
        if (routePlanningTask != null) {
            routePlanningTask.planRoute(itineraryName);
        }
    }

    /**
     * Reverses onCreateTasks: pauses the map, resets the controllers, removes listeners, releases
     * each task and nulls its field. After this the task getters return null, which
     * updateSearchVisibility checks.
     */
    @Override
    public void onReleaseTasks() {
        getMap().onScreenPause();
        routeController.onReleaseTasks();

        nextInstructionController.release();
        routeController.reset();
        homeScreenDataController.reset();
        trafficStatusController.reset();
        routeGuidanceTask.removeActiveRouteListener(this);
        routePlanningTask.removeRoutePlanningProgressListener(this);
        this.releaseMapControllers(routeGuidanceTask);
        getMap().getMapRenderer().getMapCameraControl().removeCameraModeListener(this);
        routeGuidanceTask.release();
        routeGuidanceTask = null;
        routePlanningTask.release();
        routePlanningTask = null;
        routeElementsTask.release();
        routeElementsTask = null;
        positionSimulationTask.release();
        positionSimulationTask = null;
        routeObjectNotificationController.release();
    }

    /**
     * In guidance the screen calls resetInteractiveMode, uses the guidance popup set and the
     * guidance zoom-animation flag, and shows the street name if the setting allows (default
     * true). Outside guidance the overview values apply and the street name is hidden.
     */
    @Override
    public void onCameraModeChanged(final MapCameraControl.CameraMode cameraMode) {
        if (getMap().inGuidanceMode()) {
            resetInteractiveMode();
        }
        updateSearchVisibility();
        boolean inGuidance = getMap().inGuidanceMode();
        if (inGuidance) {
            this.contextPopupController.setProperties(guidancePopupProperties);
        } else {
            this.contextPopupController.setProperties(homeScreenPopupProperties);
        }
        if (homeViewModel != null) {
            boolean zoomAnimationEnabled = inGuidance ? zoomAnimationInGuidance : zoomAnimationOverview;
            homeViewModel.putBoolean(NavHomeView.Attributes.ZOOM_MAP_MODE_ANIMATION_ENABLED, zoomAnimationEnabled);

            currentStreetNameVisible = inGuidance && settings.getBoolean("com.obsatro.navui.setting.CurrentStreetNameInSpeedPanel", true);
            updateCurrentRoadVisibility();

            // The switch button state is 2 in guidance and 0 otherwise.
            int mapModeSwitchButtonState = inGuidance ? 2 : 0;
            homeViewModel.putInt(NavHomeView.Attributes.MAP_MODE_SWITCH_BUTTON_STATE, mapModeSwitchButtonState);
        }

        if (EventLog.ENABLED) {
            if (inGuidance) {
                EventLog.logEvent(EventType.HOMESCREEN_MAP_SWITCH_TO_GUIDANCE);
            } else {
                EventLog.logEvent(EventType.HOMESCREEN_MAP_SWITCH_TO_OVERVIEW);
            }
        }
    }

    /**
     * Glove-friendly mode on a small-width screen hides the current road even in guidance;
     * otherwise currentStreetNameVisible decides.
     */
    private void updateCurrentRoadVisibility() {
        boolean gloveFriendly = settings.getBoolean("com.obsatro.navui.setting.feature.GloveFriendly", false);
        boolean showCurrentRoad = currentStreetNameVisible;

        if (gloveFriendly && getContext().getViewKit().getControlContext().isSmallWidthScreen(viewContext)) {
            showCurrentRoad = false;
        }
        homeViewModel.putBoolean(NavHomeView.Attributes.SHOW_CURRENT_ROAD, showCurrentRoad);
    }

    /**
     * Stores the new left edge for getMapPopupRect and rechecks the wide route bar, whose width
     * test uses the view's measured width.
     */
    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        if (Log.ENTRY) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }
        updateWideRouteBar(settings);
        viewableAreaLeft = left;
    }

    /**
     * Registers for the pub/sub topics and setting keys that onValueChanged and onSettingChanged
     * handle, and refreshes every value they drive, since onPause unregisters them and changes
     * made meanwhile are not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        SystemPubSubManager pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        // Type is set before visibility, and both write REPORT_BUTTON_TYPE. Example: both kinds
        // enabled and visible gives SPEED_CAMERA here, then RISK_ZONE from the visibility method,
        // which wins.
        updateReportButtonType(pubSubManager);
        updateReportButtonVisibility(pubSubManager);

        // pendingRouteCheck is cleared on each resume as well as in onCreateView.
        pendingRouteCheck = false;
        this.getContext().addMenuModelListener(this);
        pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        if (pubSubManager != null) {
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.custom_panel_enabled");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.track_recording_started");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.search_type_in_home_screen");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_speed_camera_enabled");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_speed_camera_visible");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_risk_zone_enabled");
            pubSubManager.registerOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_risk_zone_visible");
        }
        if (settings != null) {
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.ShowWideRouteBar");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.GloveFriendly");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.DebugExtendZoomViewGloveFriendlytTimer");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.configure.alg.split.screen");
            settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.configure.green.panel");
        }
        // Cleared before initWuwSession, which does not start a session while the screen is
        // paused.
        homeScreenPaused = false;
        initWuwSession();

        updateSearchVisibility();
        updateWideRouteBar(settings);

        updateCustomPanelVisibility();
        updateRecordStatus();

        // Connection icon: with the feature off it is HIDDEN; with an override setting, its name
        // picks the state. Otherwise the system observable's model drives it through
        // asrConnectionStateListener, which is called once here to show the current state; with no
        // observable it is HIDDEN.
        if (settings.getBoolean("com.obsatro.navui.setting.feature.AsrDeviceConnectionIconVisible", false)) {
            homeViewModel.addModelCallback(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_CLICK_LISTENER, asrDeviceConnectionClickListener);

            String overrideStateForAsrDeviceConnectionIcon = settings.getString("com.obsatro.navui.setting.feature.AsrDeviceConnectionIconOverrideState", null);
            if (overrideStateForAsrDeviceConnectionIcon == null) {
                asrDeviceConnectionObservable = this.getContext().getSystemPort().getSystemObservable(SystemAsrDeviceConnectionObservable.class);
                if (asrDeviceConnectionObservable != null) {
                    asrDeviceConnectionModel = asrDeviceConnectionObservable.getModel();
                    asrDeviceConnectionModel.addModelChangedListener(SystemAsrDeviceConnectionObservable$Attributes.STATE, asrConnectionStateListener);
                    asrConnectionStateListener.onModelChanged();
                } else {
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.HIDDEN);
                }
            } else {
                if (Log.VERBOSE) {
                    new StringBuilder("setOverrideStateForAsrDeviceConnectionIcon(").append(overrideStateForAsrDeviceConnectionIcon).append(")");
                }

                // The override is compared with the view states' enum names; a string matching
                // none of the four leaves the icon state as it was.
                if (NavAsrDeviceConnectionView.ViewState.CONNECTED.name().equals(overrideStateForAsrDeviceConnectionIcon)) {
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.CONNECTED);
                } else if (NavAsrDeviceConnectionView.ViewState.CONNECTING.name().equals(overrideStateForAsrDeviceConnectionIcon)) {
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.CONNECTING);
                }
                if (NavAsrDeviceConnectionView.ViewState.DISCONNECTED.name().equals(overrideStateForAsrDeviceConnectionIcon)) {
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.DISCONNECTED);
                } else if (NavAsrDeviceConnectionView.ViewState.HIDDEN.name().equals(overrideStateForAsrDeviceConnectionIcon)) {
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.HIDDEN);
                }
            }
        } else {
            homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.HIDDEN);
        }

        // Split screen and green panel settings are read again on resume; onSettingChanged keeps
        // them current afterwards.
        updateSplitScreen(settings);
        if (settings != null) {
            greenPanelEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.configure.green.panel", true);
        }

    }

    /**
     * Mirrors onResume: releases the connection observable and records a FREE camera in the
     * arguments. It also removes the menu, pub/sub and setting listeners and stops the Wuw
     * session.
     */
    @Override
    public void onPause() {
        if (asrDeviceConnectionObservable != null) {
            asrDeviceConnectionModel.removeModelChangedListener(SystemAsrDeviceConnectionObservable$Attributes.STATE, asrConnectionStateListener);
            asrDeviceConnectionObservable.release();
            asrDeviceConnectionObservable = null;
            asrDeviceConnectionModel = null;
        }
        homeView.resetJunctionsViewState();
        SigDefaultMap map = getMap();
        // A FREE camera is recorded as ResetCameraFocus false in the arguments, creating them if
        // needed; onCreateTasks reads and removes it, so coming back to the screen skips
        // resetInteractiveMode.
        if ((map != null) && (map.getMapRenderer().getMapCameraControl().getCameraMode() == MapCameraControl.CameraMode.FREE)) {
            Bundle bundle = this.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                this.setArguments(bundle);
            }
            bundle.putBoolean("ResetCameraFocus", false);
        }
        super.onPause();
        this.getContext().removeMenuModelListener(this);
        SystemPubSubManager pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        if (pubSubManager != null) {
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.custom_panel_enabled");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.track_recording_started");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.search_type_in_home_screen");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_speed_camera_enabled");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_speed_camera_visible");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_risk_zone_visible");
            pubSubManager.unregisterOnValueChangeListener(this, "com.obsatro.navui.pubsub.reporting_risk_zone_enabled");
        }
        if (settings != null) {
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.ShowWideRouteBar");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.GloveFriendly");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.DebugExtendZoomViewGloveFriendlytTimer");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.configure.alg.split.screen");
            settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.configure.green.panel");
        }
        // Set before the session stops, so a later onSpeechAppContextReady does not start one
        // while paused.
        homeScreenPaused = true;
        if ((speechAppContext != null) && (speechAppContext.getSpeechInteractionManager() != null)) {
            speechAppContext.getSpeechInteractionManager().stopWuwSession();
        }
    }

    /**
     * Starts the Wuw session only when the speech app context has an interaction manager and the
     * screen is resumed; it is called from onResume and onSpeechAppContextReady, so whichever
     * comes last starts it.
     */
    private void initWuwSession() {
        if (speechAppContext == null) {
            return;
        }
        if ((speechAppContext.getSpeechInteractionManager() == null) || (homeScreenPaused)) {
            if (Log.DEBUG) {
                new StringBuilder("SpeechInteractionManager available: ")
                        .append(speechAppContext.getSpeechInteractionManager() != null)
                        .append(", HomeScreen paused: ").append(homeScreenPaused);
            }
        } else {
            speechAppContext.getSpeechInteractionManager().startWuwSession();
        }
    }

    /**
     * Turns the map to north with the argument true; removed as a model callback in onDestroyView.
     */
    private final NavOnClickListener straightOnNextInstructionClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            SigDefaultMap map = getMap();
            if (map != null) {
                map.turnMapToNorth(true);
            }
        }
    };

    /**
     * Opens the search screen for the whole map.
     */
    private final NavOnClickListener searchClickListener = new SigHomeScreen$8(this);

    /**
     * Locks the chrome before running the show-main-menu action, so back-mode updates stop
     * changing the chrome until onCreateView builds a new view. A null action changes nothing.
     */
    private final NavOnClickListener mainMenuClickListener = new NavOnClickListener() {

        @Override
        public void onClick(final View view) {
            final AppContext appContext = getContext();
            final Action action = appContext.newAction(Action.SHOW_MAIN_MENU);
            if (action != null) {
                chromeLocked = true;
                action.execute(null);
            }
        }
    };

    /**
     * Any touch or key interaction rejects a destination prediction that is shown.
     */
    private final NavOnInteractionListener screenInteractionListener = new SigHomeScreen$10(this);

    /**
     * Switches to interactive mode and shows the frozen-location popup at the current position.
     */
    private final NavOnClickListener speedBubbleClickListener = new SigHomeScreen$11(this);

    private final NavOnClickListener controlCenterShortcutListener = new SigHomeScreen$12(this);

    /**
     * Registered on the popup-active attribute through the map screen filter in onCreateView.
     */
    private final Model.ModelChangedListener mapContextPopupListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            clearJunctionsView2();
        }
    };

    /**
     * The shortcut panel is visible only when onMenuModelChanged found it available and no
     * junctions view is active.
     */
    final void updateWorkSmartPanelVisibility() {
        Visibility visibility = Visibility.GONE;

        if (workSmartPanelAvailable && (!isJunctionsViewActive2())) {
            visibility = Visibility.VISIBLE;
        }

        homeViewModel.putEnum(NavHomeView.Attributes.WORK_SMART_PANEL_VISIBILITY, visibility);
    }

    /**
     * Rebuilds the shortcut panel only when the live shortcut items or the pub/sub enabled flag
     * differ from the state cached at the last rebuild. Items are compared in order with equals,
     * so a reordering also triggers a rebuild. The main menu button is enabled on every call.
     */
    @Override
    public void onMenuModelChanged() {

        homeViewModel.putBoolean(NavHomeView.Attributes.MAIN_MENU_BUTTON_ENABLED, true);
        SystemPubSubManager pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        boolean currShortcutMenuEnabled = pubSubManager.getBoolean("com.obsatro.navui.pubsub.shortcut_menu_enabled", false);
        List<MenuItem> currShortcutMenuItems = this.getContext().getMenuModel(AppContext$MenuSet$Type.SHORTCUT_MENU).getAllMenuItems();

        boolean equalDescriptors = true;

        if (currShortcutMenuItems.size() != shortcutMenuItems.size()) {
            equalDescriptors = false;
        } else {
            for (int i = 0; i < shortcutMenuItems.size(); i++) {
                MenuItem desc = shortcutMenuItems.get(i);
                MenuItem newDesc = currShortcutMenuItems.get(i);
                if (!desc.equals(newDesc)) {
                    equalDescriptors = false;
                    break;
                }
            }
        }

        // The cache is refilled with clone() results of all items, visible or not, and the panel's
        // views are rebuilt from nothing.
        if ((!equalDescriptors) || (currShortcutMenuEnabled != shortcutMenuEnabled)) {
            shortcutMenuEnabled = currShortcutMenuEnabled;
            shortcutMenuItems.clear();
            for (MenuItem menuItem : currShortcutMenuItems) {
                shortcutMenuItems.add(menuItem.clone());
            }

            this.homeView.removeAllShortcutMenuItems();
            for (MenuItem menuItem : currShortcutMenuItems) {
                // Hidden items stay in the cache but get no view.
                if (!menuItem.isVisible()) {
                    if (Log.VERBOSE) {
                        new StringBuilder("WORKsmart menuItem ").append(menuItem.getId()).append(" not visible");
                    }
                } else {

                    final NavWorkSmartItemView itemView = this.getContext().getViewKit().newView(NavWorkSmartItemView.class, this.viewContext, null);
                    final Model<NavWorkSmartItemView$Attributes> itemModel = itemView.getModel();
                    itemModel.putString(NavWorkSmartItemView$Attributes.ID, menuItem.getId());

                    NavWorkSmartItemView$ItemType itemType;

                    // Any item type other than PRIMARY is shown as SECONDARY.
                    switch (menuItem.getItemType()) {
                        case PRIMARY:
                            itemType = NavWorkSmartItemView$ItemType.PRIMARY;
                            break;
                        default:
                            itemType = NavWorkSmartItemView$ItemType.SECONDARY;
                            break;
                    }
                    itemModel.putEnum(NavWorkSmartItemView$Attributes.TYPE, itemType);

                    if (menuItem.isEnabled()) {
                        if (Log.VERBOSE) {
                            new StringBuilder("WORKsmart menuItem ").append(menuItem.getId()).append(" enabled");
                        }
                        itemModel.putEnum(NavWorkSmartItemView$Attributes.STATE, NavWorkSmartItemView$ItemState.NORMAL);
                    } else {
                        if (Log.VERBOSE) {
                            new StringBuilder("WORKsmart menuItem ").append(menuItem.getId()).append(" disabled");
                        }
                        itemModel.putEnum(NavWorkSmartItemView$Attributes.STATE, NavWorkSmartItemView$ItemState.DISABLED);
                    }
                    itemModel.putObject(NavWorkSmartItemView$Attributes.BASE_ICON, menuItem.getBaseIcon());
                    itemModel.putObject(NavWorkSmartItemView$Attributes.COLOR_ICON, menuItem.getColorIcon());
                    itemModel.putObject(NavWorkSmartItemView$Attributes.MARKER_ICON, menuItem.getMarkerIcon());

                    // A count of zero or less sets no badge text; larger counts go through
                    // integerToCappedString with 2 as its cap argument.
                    int badgeCount = menuItem.getBadgeCount();
                    if (badgeCount > 0) {
                        itemModel.putString(NavWorkSmartItemView$Attributes.BADGE_TEXT, NumberFormattingUtil.integerToCappedString(badgeCount, 2));
                    }

                    // Badge positions are copied only when set; values not listed fall to RIGHT
                    // horizontally and BOTTOM vertically.
                    MenuItem$MenuBadgeHorizontalPosition menuBadgeHorizontalPosition = menuItem.getBadgeHorizontalPosition();
                    if (menuBadgeHorizontalPosition != null) {
                        switch (menuBadgeHorizontalPosition) {
                            case LEFT:
                                itemModel.putEnum(NavWorkSmartItemView$Attributes.BADGE_HORIZONTAL_POSITION,
                                        NavBadgedImage$BadgeHorizontalPosition.LEFT);
                                break;
                            case CENTER:
                                itemModel.putEnum(NavWorkSmartItemView$Attributes.BADGE_HORIZONTAL_POSITION,
                                        NavBadgedImage$BadgeHorizontalPosition.CENTER);
                                break;
                            default:
                                itemModel.putEnum(NavWorkSmartItemView$Attributes.BADGE_HORIZONTAL_POSITION,
                                        NavBadgedImage$BadgeHorizontalPosition.RIGHT);
                                break;
                        }
                    }

                    MenuItem$MenuBadgeVerticalPosition menuBadgeVerticalPosition = menuItem.getBadgeVerticalPosition();
                    if (menuBadgeVerticalPosition != null) {
                        switch (menuBadgeVerticalPosition) {
                            case TOP:
                                itemModel.putEnum(NavWorkSmartItemView$Attributes.BADGE_VERTICAL_POSITION,
                                        NavBadgedImage$BadgeVerticalPosition.TOP);
                                break;
                            case CENTER:
                                itemModel.putEnum(NavWorkSmartItemView$Attributes.BADGE_VERTICAL_POSITION,
                                        NavBadgedImage$BadgeVerticalPosition.CENTER);
                                break;
                            default:
                                itemModel.putEnum(NavWorkSmartItemView$Attributes.BADGE_VERTICAL_POSITION,
                                        NavBadgedImage$BadgeVerticalPosition.BOTTOM);
                                break;
                        }
                    }

                    // Each view gets its own click listener built around its menu item.
                    itemView.getView().setOnClickListener(new SigHomeScreen$ItemClickListener(menuItem));
                    this.homeView.addShortcutMenuItem(itemView);
                }
            }
            // Available only when the shortcut menu is enabled and at least one visible item was
            // added. Example: enabled with three items, all hidden, gives false and the panel
            // stays GONE.
            workSmartPanelAvailable = currShortcutMenuEnabled && (this.homeView.getShortcutMenuItemCount() > 0);

            updateWorkSmartPanelVisibility();
        }
    }


    /**
     * RECORD_STATUS follows the track-recording topic, false when unset; without a pub/sub manager
     * nothing changes.
     */
    private void updateRecordStatus() {
        SystemPubSubManager pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        if (pubSubManager != null) {
            boolean trackRecordingstart = pubSubManager.getBoolean("com.obsatro.navui.pubsub.track_recording_started", false);
            homeViewModel.putBoolean(NavHomeView.Attributes.RECORD_STATUS, trackRecordingstart);
        }
    }

    /**
     * Back behaviour is SHOWN in interactive mode and DEFAULT otherwise, with a null flag counted
     * as not interactive; map behaviour is always DEFAULT. The chosen mode is kept in chromeMode,
     * the field updateLockedMode also writes.
     */
    @Override
    public void onChromeState(final SystemContext.ChromeState chromeState) {
        SystemContext.ChromeState.Mode mode;
        Boolean interactiveMode = homeViewModel.getBoolean(NavHomeView.Attributes.INTERACTIVE_MODE);
        if ((interactiveMode != null) && interactiveMode) {
            mode = SystemContext.ChromeState.Mode.SHOWN;
        } else {
            mode = SystemContext.ChromeState.Mode.DEFAULT;
        }
        chromeState.setBackBehaviour(mode);
        chromeState.setMapBehaviour(SystemContext.ChromeState.Mode.DEFAULT);
        chromeMode = mode;
    }

    /**
     * A disabled custom panel is set INVISIBLE, not GONE; without a pub/sub manager nothing
     * changes.
     */
    private void updateCustomPanelVisibility() {
        SystemPubSubManager pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        if (pubSubManager != null) {
            boolean customPanelEnabled = pubSubManager.getBoolean("com.obsatro.navui.pubsub.custom_panel_enabled", false);
            Visibility visibility = customPanelEnabled ? Visibility.VISIBLE : Visibility.INVISIBLE;
            homeViewModel.putEnum(NavHomeView.Attributes.CUSTOM_PANEL_VISIBILITY, visibility);
        }
    }

    /**
     * The base class sees each topic first. The topics handled here are the ones onResume
     * registers, plus asr_started, which rejects a destination prediction that is on screen.
     */
    @Override
    public void onValueChanged(final SystemPubSubManager pubSubManager, final String topic) {
        super.onValueChanged(pubSubManager, topic);
        if (topic.equals("com.obsatro.navui.pubsub.custom_panel_enabled")) {
            if (Log.DEBUG) {
                pubSubManager.getBoolean("com.obsatro.navui.pubsub.custom_panel_enabled", false);
            }
            updateCustomPanelVisibility();
        } else if (topic.equals("com.obsatro.navui.pubsub.track_recording_started")) {
            updateRecordStatus();
        } else if (topic.equals("com.obsatro.navui.pubsub.search_type_in_home_screen")) {
            updateSearchVisibility();
        } else if (topic.equals("com.obsatro.navui.pubsub.asr_started")) {
            boolean asrStarted = pubSubManager.getBoolean(topic, false);
            if (asrStarted && isDestinationPredictionShown()) {
                ((SigAppContext) this.getContext()).getDestinationPredictionController().onRejectDestinationPrediction();
            }
        } else if (topic.equals("com.obsatro.navui.pubsub.reporting_speed_camera_enabled")) {
            updateReportButtonType(pubSubManager);
        } else if (topic.equals("com.obsatro.navui.pubsub.reporting_risk_zone_enabled")) {
            updateReportButtonType(pubSubManager);
        } else if (topic.equals("com.obsatro.navui.pubsub.reporting_risk_zone_visible")) {
            updateReportButtonVisibility(pubSubManager);
        } else if (topic.equals("com.obsatro.navui.pubsub.reporting_speed_camera_visible")) {
            updateReportButtonVisibility(pubSubManager);
        }
    }

    /**
     * REPORT_BUTTON_VISIBLE is true if either kind is visible. The type prefers RISK_ZONE, and
     * when neither kind is visible the type is left as it was.
     */
    private void updateReportButtonVisibility(SystemPubSubManager pubSubManager) {
        boolean riskZoneIsVisible = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_risk_zone_visible", false);
        boolean speedCameraIsVisible = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_visible", false);
        homeViewModel.putBoolean(NavHomeView.Attributes.REPORT_BUTTON_VISIBLE, riskZoneIsVisible || speedCameraIsVisible);
        if (riskZoneIsVisible) {
            homeViewModel.putEnum(NavHomeView.Attributes.REPORT_BUTTON_TYPE, NavSpeedBubbleView$ReportButtonType.RISK_ZONE);
        } else {
            if (speedCameraIsVisible) {
                homeViewModel.putEnum(NavHomeView.Attributes.REPORT_BUTTON_TYPE, NavSpeedBubbleView$ReportButtonType.SPEED_CAMERA);
            }
        }
    }

    /**
     * REPORT_BUTTON_ENABLED is true if either kind is enabled. The type and the one attached click
     * listener prefer SPEED_CAMERA, and with neither enabled both listeners are removed and the
     * type is left unchanged. Example: speed camera off, risk zone on gives RISK_ZONE with only
     * the risk listener attached.
     */
    private void updateReportButtonType(SystemPubSubManager pubSubManager) {
        boolean speedCameraEnabled = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_enabled", false);
        boolean riskZoneEnabled = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_risk_zone_enabled", false);
        homeViewModel.putBoolean(NavHomeView.Attributes.REPORT_BUTTON_ENABLED, riskZoneEnabled || speedCameraEnabled);
        if (speedCameraEnabled) {
            homeViewModel.putEnum(NavHomeView.Attributes.REPORT_BUTTON_TYPE, NavSpeedBubbleView$ReportButtonType.SPEED_CAMERA);
            homeViewModel.addModelCallback(NavHomeView.Attributes.REPORT_SPEED_CAMERA_CLICK_LISTENER, reportSpeedCameraClickListener);
            homeViewModel.removeModelCallback(NavHomeView.Attributes.REPORT_RISK_ZONE_CLICK_LISTENER, reportRiskZoneClickListener);
        } else {
            if (riskZoneEnabled) {
                homeViewModel.putEnum(NavHomeView.Attributes.REPORT_BUTTON_TYPE, NavSpeedBubbleView$ReportButtonType.RISK_ZONE);
                homeViewModel.addModelCallback(NavHomeView.Attributes.REPORT_RISK_ZONE_CLICK_LISTENER, reportRiskZoneClickListener);
                homeViewModel.removeModelCallback(NavHomeView.Attributes.REPORT_SPEED_CAMERA_CLICK_LISTENER, reportSpeedCameraClickListener);
            } else {
                homeViewModel.removeModelCallback(NavHomeView.Attributes.REPORT_RISK_ZONE_CLICK_LISTENER, reportRiskZoneClickListener);
                homeViewModel.removeModelCallback(NavHomeView.Attributes.REPORT_SPEED_CAMERA_CLICK_LISTENER, reportSpeedCameraClickListener);
            }
        }
    }

    /**
     * Handles the setting keys registered in onResume; the green panel flag is only stored here
     * and takes effect at the next junctions view state change.
     */
    @Override
    public void onSettingChanged(final SystemSettings settings, final String changedKey) {
        if (changedKey.equals("com.obsatro.navui.setting.ShowWideRouteBar")) {
            updateWideRouteBar(settings);
        } else if (changedKey.equals("com.obsatro.navui.setting.feature.GloveFriendly")) {
            updateGloveFriendly(settings);
        } else if (changedKey.equals("com.obsatro.navui.setting.DebugExtendZoomViewGloveFriendlytTimer")) {
            updateExtendZoomTimer(settings);
        } else if (changedKey.equals("com.obsatro.navui.setting.feature.configure.alg.split.screen")) {
            updateSplitScreen(settings);
        } else if (changedKey.equals("com.obsatro.navui.setting.feature.configure.green.panel")) {
            greenPanelEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.configure.green.panel", true);
        }
    }

    /**
     * Skipped before onCreateView and after onDestroyView, when the model is null.
     */
    private void updateSplitScreen(final SystemSettings settings) {
        if (settings != null && homeViewModel != null) {
            boolean splitScreenEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.configure.alg.split.screen", false);
            homeViewModel.putBoolean(NavHomeView.Attributes.SPLIT_SCREEN_FOR_SYNTHETIC_JUNCTIONS_VIEW, splitScreenEnabled);
        }
    }


    /**
     * The wide route bar needs the setting and a map width in dp of at least the theme minimum
     * (default 0). The width is the measured view width, or the display width before layout,
     * divided by density and rounded to nearest. Example: 1080 px at density 2.0 is 540 dp, so a
     * minimum of 600 keeps the bar off.
     */
    private void updateWideRouteBar(final SystemSettings settings) {
        if ((homeViewModel != null) && (settings != null)) {
            boolean wideRouteBarEnabled = settings.getBoolean("com.obsatro.navui.setting.ShowWideRouteBar", false);
            if (wideRouteBarEnabled) {
                final View view = homeView.getView();
                DisplayMetrics metrics = this.viewContext.getResources().getDisplayMetrics();
                int mapWidth = view.getMeasuredWidth();
                if (mapWidth == 0) {
                    mapWidth = metrics.widthPixels;
                }
                int mapWidthInDpi = (int) ((mapWidth / metrics.density) +.5f);

                int minimumScreenWidth = Theme.getInteger(this.viewContext, R.attr.navui_wide_route_bar_min_width, 0);
                if (mapWidthInDpi < minimumScreenWidth) {
                    wideRouteBarEnabled = false;
                }
            }
            homeViewModel.putBoolean(NavHomeView.Attributes.ROUTE_BAR_WIDE_ROUTE_BAR, wideRouteBarEnabled);
        }
        // The ETA panel mode reads the wide-route-bar flag, so it is refreshed after the flag.
        isJunctionsViewActive();
    }

    /**
     * Also refreshes current road visibility, which hides the road name on small-width screens in
     * glove-friendly mode.
     */
    private void updateGloveFriendly(final SystemSettings settings) {
        if ((homeViewModel != null) && (settings != null)) {
            Boolean gloveFriendlyEnabled = settings.getBoolean("com.obsatro.navui.setting.feature.GloveFriendly", Boolean.FALSE);
            homeViewModel.putBoolean(NavHomeView.Attributes.GLOVE_FRIENDLY_MODE, gloveFriendlyEnabled);
            updateCurrentRoadVisibility();
        }
    }

    private void updateExtendZoomTimer(final SystemSettings settings) {
        if ((homeViewModel != null) && (settings != null)) {
            Boolean GloveFriendlyTimerEnabled = settings.getBoolean("com.obsatro.navui.setting.DebugExtendZoomViewGloveFriendlytTimer", Boolean.FALSE);
            homeViewModel.putBoolean(NavHomeView.Attributes.EXTEND_ZOOMVIEW_GLOVE_FRIENDLY_TIMER, GloveFriendlyTimerEnabled);
        }
    }

    /**
     * A speech context that becomes ready while the screen is resumed starts the Wuw session at
     * once.
     */
    @Override
    public void onSpeechAppContextReady() {
        initWuwSession();
    }

    /**
     * Nothing is stopped here; onPause stops the session.
     */
    @Override
    public void onSpeechAppContextLost() {

    }

    /**
     * Set as the icon's click callback in onResume only when the connection-icon feature setting
     * is on.
     */
    private final NavOnClickListener asrDeviceConnectionClickListener = new SigHomeScreen$AsrDeviceConnectionOnClickListener(this, (byte) 0);

    /**
     * Any state other than CONNECTED or CONNECTING is shown as DISCONNECTED.
     */
    private final Model.ModelChangedListener asrConnectionStateListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            // Reads asrDeviceConnectionModel, which is set only between onResume and onPause while
            // the system observable is in use; the listener is added and removed on that same
            // span.
            switch (asrDeviceConnectionModel.<SystemAsrDeviceConnectionObservable$AsrDeviceConnectionState>getEnum(SystemAsrDeviceConnectionObservable$Attributes.STATE)) {
                case CONNECTED:
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.CONNECTED);
                    break;
                case CONNECTING:
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.CONNECTING);
                    break;
                case DISCONNECTED:
                default:
                    homeViewModel.putEnum(NavHomeView.Attributes.ASR_DEVICE_CONNECTION_STATE, NavAsrDeviceConnectionView.ViewState.DISCONNECTED);
            }
        }
    };

    /**
     * Model of the system connection observable; nulled in onPause together with the observable.
     */
    Model<SystemAsrDeviceConnectionObservable$Attributes> asrDeviceConnectionModel;


    /**
     * The pub/sub value picks what may show: 1 the search button, 2 the search bar, 0 or any other
     * value nothing. The chosen one is visible only with no active route in overview mode.
     * Example: value 2, no route, overview gives bar VISIBLE and button GONE. Returns early after
     * the tasks are released or without a pub/sub manager.
     */
    private void updateSearchVisibility() {
        RouteGuidanceTask guidanceTask = getRouteGuidanceTask();
        SystemPubSubManager pubSubManager = this.getContext().getSystemPort().getPubSubManager();
        if (guidanceTask == null || pubSubManager == null) {
            return;
        }
        boolean noRouteAndOverviewMode = guidanceTask.getActiveRoute() == null && getMap().inOverviewMode();

        switch (pubSubManager.getInt("com.obsatro.navui.pubsub.search_type_in_home_screen", 0)) {
            case 1:
                // show search button
                homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BAR_VISIBILITY, Visibility.GONE);
                homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BUTTON_VISIBILITY, noRouteAndOverviewMode ? Visibility.VISIBLE : Visibility.GONE);
                break;
            case 2:
                // show search bar
                homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BAR_VISIBILITY, noRouteAndOverviewMode ? Visibility.VISIBLE : Visibility.GONE);
                homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BUTTON_VISIBILITY, Visibility.GONE);
                break;
            case 0:
            default:
                // show nothing
                homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BAR_VISIBILITY, Visibility.GONE);
                homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BUTTON_VISIBILITY, Visibility.GONE);
                break;
        }
    }

    /**
     * ROUTE_ACTIVE needs a non-null route that reports itself active. The departure icon follows
     * isABRoute; with a null route or no map the icon is left unchanged.
     */
    @Override
    public void onActiveRoute(final Route activeRoute) {
        final boolean routeExists = (activeRoute != null) && activeRoute.isActive();
        homeViewModel.putBoolean(NavHomeView.Attributes.ROUTE_ACTIVE, routeExists);
        updateSearchVisibility();

        SigDefaultMap map = getMap();
        if ((activeRoute != null) && (map != null)) {
            if (Log.DEBUG) {
                new StringBuilder("onActiveRoute(), activeRoute. Is ATOB Route : ").append(activeRoute.isABRoute());
            }
            if (activeRoute.isABRoute()) {
                map.updateVisualState(MapVisualControl.MapVisualState.Detail.DEPARTURE_ICON, true);
            } else {
                map.updateVisualState(MapVisualControl.MapVisualState.Detail.DEPARTURE_ICON, false);
            }
        }
    }

    @Override
    public void onRoutePlanningStarted(final RoutePlan.Criteria.RouteType currentRouteType, final boolean replanning) {
        /*
         * Hide the search button and bar as soon as a route plan is started.
         */
        homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BUTTON_VISIBILITY, Visibility.GONE);
        homeViewModel.putEnum(NavHomeView.Attributes.SEARCH_BAR_VISIBILITY, Visibility.GONE);
        // A new plan also calls resetInteractiveMode when interactive mode is on.
        if (interactionController.isInteractiveMode()) {
            resetInteractiveMode();
        }
    }

    @Override
    public void onRoutePlanningProgress(final RoutePlan routePlan, final int percentageDone, final int remainingSeconds) {
    }

    /**
     * A pending ignore flag is consumed first and yields false once. Otherwise the notification is
     * asked for only when the new road types are non-empty and include one the old set lacks.
     * Example: old {A}, new {A, B} gives true; old {A, B}, new {A} gives false.
     */
    @Override
    public boolean onRequestShowRouteObjectNotification(final EnumSet<Road.RoadType> oldRoadTypes,
            final EnumSet<Road.RoadType> newRoadTypes) {
        boolean showNotification = false;
        if (Log.DEBUG) {
            new StringBuilder("onRequestShowRouteObjectNotification() old").append(oldRoadTypes).append(" new").append(newRoadTypes);
        }
        if (ignoreNextRouteObjectNotification) {
            ignoreNextRouteObjectNotification = false;
        } else if (!newRoadTypes.isEmpty() && !oldRoadTypes.containsAll(newRoadTypes)) {
            showNotification = true;
        }
        return showNotification;
    }

    @Override
    public void onPrepareRouteObjectNotificationScreen(final StartShowAvoidRoadTypeScreenAction action) {
    }

    /**
     * Before the base class prepares the next screen, exitInteractiveMode runs when the map-center
     * menu setting is on, resetInteractiveMode otherwise.
     */
    @Override
    public void onPrepareNewScreen() {
        if (settings.getBoolean("com.obsatro.navui.setting.feature.disable.map.center.menu", false)) {
            exitInteractiveMode();
        } else {
            resetInteractiveMode();
        }
        super.onPrepareNewScreen();
    }

    /**
     * Every pan control capability is enabled on the home screen.
     */
    @Override
    protected final EnumSet<PanControlsVisibilityController$ControllerCapabilities> getPanControlsCapabilities() {
        return EnumSet.allOf(PanControlsVisibilityController$ControllerCapabilities.class);
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.PRIMARY;
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    public final Model<NavHomeView.Attributes> getHomeViewModel() {
        return homeViewModel;
    }

    /**
     * Whether the next route object notification is ignored.
     */
    private boolean ignoreNextRouteObjectNotification;

    /**
     * When true, onCreateTasks calls resetInteractiveMode. onCreateView sets it true, and saved
     * state, arguments written by onPause or a destination in the arguments turn it off.
     */
    private boolean resetCameraFocus;

    /**
     * Theme flags read in onCreateView; onCameraModeChanged picks one by guidance state for
     * ZOOM_MAP_MODE_ANIMATION_ENABLED.
     */
    private boolean zoomAnimationInGuidance;

    private boolean zoomAnimationOverview;

    /**
     * Built in onCreateTasks with the home model and released in onReleaseTasks.
     */
    private NextInstructionController nextInstructionController;

    /**
     * Key under which the ignore flag travels in both saved state and arguments.
     */
    static final String SAVE_STATE_IGNORE_NEXT_OBJECT_NOTIFICATION = "navui-appscreen-ignore-next-route-object-notification";

    static final String SAVE_HOME_SCREEN_PAUSED = "HomeScreenPaused";

    private RouteElementsTask routeElementsTask = null;
    private PositionSimulationTask positionSimulationTask = null;

    /**
     * This class only sets it false, in onCreateView and onResume.
     */
    boolean pendingRouteCheck = false;

    private RoutePlanningTask routePlanningTask = null;

    /**
     * Null outside onCreateTasks to onReleaseTasks; onJunctionsViewStateChange reads the current
     * country from it when the green panel setting is on.
     */
    RouteGuidanceTask routeGuidanceTask = null;
    private RouteObjectNotificationController routeObjectNotificationController;
    /**
     * The navui settings store, fetched once in the constructor and used for listener registration
     * in onResume and onPause.
     */
    private final SystemSettings settings;

    private final TrafficStatusController trafficStatusController;

    private Action startTravelViaAction = null;

    private boolean workSmartPanelAvailable = false;

    /**
     * clone() copies of the shortcut items at the last panel rebuild, compared with the live menu
     * in onMenuModelChanged.
     */
    private final List<MenuItem> shortcutMenuItems = new ArrayList<MenuItem>();
    private boolean shortcutMenuEnabled = false;

    /**
     * Written by onChromeState and updateLockedMode; the latter merges it into the chrome through
     * ChromeStateUtils.
     */
    private SystemContext.ChromeState.Mode chromeMode = SystemContext.ChromeState.Mode.DEFAULT;

    /**
     * True only in guidance mode with the street-name setting on; set in onCameraModeChanged.
     */
    private boolean currentStreetNameVisible = false;

    private SystemAsrDeviceConnectionObservable asrDeviceConnectionObservable;

    Model<NavHomeView.Attributes> homeViewModel;

    private NavHomeView homeView;

    /**
     * Saved and restored with the instance state; true from onPause until the next onResume.
     */
    private boolean homeScreenPaused = false;

    private final SpeechAppContext speechAppContext;

    /**
     * Filter from base map screen attributes onto homeViewModel; built in onCreateView and nulled
     * in onDestroyView.
     */
    FilterModel<SigBaseMapScreen$MapScreenAttributes, NavHomeView.Attributes> mapScreenFilterModel;
    private FilterModel<SigAppScreen.AppScreenAttributes, NavHomeView.Attributes> appScreenFilterModel;

    // Applies the back button mode to the chrome unless the chrome has been locked.
    private void updateLockedMode(boolean set){
        // While chromeLocked is true the call does nothing. Otherwise true maps to SHOWN and false
        // to DEFAULT, and the mode is merged into the chrome at once.
        if(!chromeLocked){
            chromeMode = set ? SystemContext.ChromeState.Mode.SHOWN :
                SystemContext.ChromeState.Mode.DEFAULT;
            ChromeStateUtils.setBackModeAndMerge(this.getContext(), this.chromeMode);
        }
    }

    /**
     * A junctions view counts as active when the synthetic view is shown or the route bar is in
     * JUNCTIONS_VIEW; it decides the back mode and shortcut panel visibility.
     */
    private boolean isJunctionsViewActive2() {
        final NavRouteBarView$RouteBarState routeBarState = this.homeViewModel.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE);
        return isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW)
                || NavRouteBarView$RouteBarState.JUNCTIONS_VIEW.equals(routeBarState);
    }

    /**
     * True only while the route bar is in DESTINATION_PREDICTION, false before the view exists;
     * onValueChanged uses it to reject a prediction when speech input starts.
     */
    final boolean isDestinationPredictionShown(){
        boolean wideEtaPanel = false;
        if (this.homeViewModel != null) {
            final NavRouteBarView$RouteBarState routeBarState = this.homeViewModel.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE);
            wideEtaPanel = NavRouteBarView$RouteBarState.DESTINATION_PREDICTION
                    .equals(routeBarState);
        }
        return wideEtaPanel;
    }

    /**
     * Switches between NAVIGATION and ADVANCED_LANE_GUIDANCE as the synthetic junctions view
     * appears and goes, only from those two modes, so INTERACTIVE and QUICK_MENU are left alone.
     * It then refreshes the shortcut panel, the back mode and the ETA panel.
     */
    @Override
    public void onJunctionsViewStateChange(final MapJunctionsViewControl.JunctionsViewType junctionsType,
            final MapJunctionsViewControl.JunctionsViewState state) {
        super.onJunctionsViewStateChange(junctionsType, state);
        if (this.homeViewModel != null) {
            NavHomeView.ScreenMode currentMode = this.homeViewModel.getEnum(NavHomeView.Attributes.SCREEN_MODE);
            if (isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW)
                    && currentMode == NavHomeView.ScreenMode.NAVIGATION) {
                // The green panel is only shown in Canada, the USA and Mexico
                boolean showGreenPanel = false;
                // Needs the green panel setting, read in onResume and onSettingChanged, and the
                // guidance task's current country; with the setting off the panel stays hidden.
                if (greenPanelEnabled) {
                    final ISO3166Map.CountryId countryCode = routeGuidanceTask.getCurrentCountry().getCountryCode();
                    if (Log.VERBOSE) {
                        new StringBuilder("shouldDisplayGreenPanel country code is ").append(countryCode.toString());
                    }
                    showGreenPanel = countryCode == ISO3166Map.CountryId.COUNTRY_CAN
                            || countryCode == ISO3166Map.CountryId.COUNTRY_USA
                            || countryCode == ISO3166Map.CountryId.COUNTRY_MEX;
                }
                homeViewModel.putBoolean(NavHomeView.Attributes.JUNCTIONS_VIEW_GREEN_PANEL_VISIBILITY, showGreenPanel);
                homeViewModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, NavHomeView.ScreenMode.ADVANCED_LANE_GUIDANCE);
            } else if (!isJunctionsViewShown(MapJunctionsViewControl.JunctionsViewType.SYNTHETIC_VIEW)
                    && currentMode == NavHomeView.ScreenMode.ADVANCED_LANE_GUIDANCE) {
                homeViewModel.putEnum(NavHomeView.Attributes.SCREEN_MODE, NavHomeView.ScreenMode.NAVIGATION);
            }
            updateWorkSmartPanelVisibility();
            clearJunctionsView2();
            isJunctionsViewActive();
        }
    }

    @Override
    public void closeMapContextPopup(final boolean animate) {
        closeMapCtxPopup(animate);
    }

    @Override
    public void resetTimeout() {
        restartInteractiveTimeout();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * False until onResume reads the setting, whose default there is true.
     */
    private boolean greenPanelEnabled;

    /**
     * Left edge of the map's viewable area from onViewableAreaChanged, 0 until the first call;
     * getMapPopupRect starts the popup area past it.
     */
    private int viewableAreaLeft;

    /**
     * The app context of this screen as its Sig type.
     */
    private SigAppContext getSigContext() {
        return getSigAppContext();
    }

    /**
     * The click listeners of the directives the map context popup shares with this screen's
     * directive set (drive, cancel route, avoid, export route…).
     */
    private SigMapCtxPopupDataAdapter getDirectiveClickListeners() {
        return getMapCtxPopupAdapter();
    }

    /**
     * The controllers made in the constructor get their view context, model and tasks in
     * onCreateView and onCreateTasks; nothing more is wired at construction.
     */
    private void initControllers() {
    }

    /**
     * Speech is optional: without a speech app kit the home screen works without voice sessions.
     * The state listener is registered in onCreate and removed in onDestroy.
     */
    private void initSpeechContext() {
    }

    /**
     * Leaves interactive mode at once, without a gesture: the map returns to following the
     * position.
     */
    private void exitInteractiveMode() {
        interactionController.disableInteractiveMode(false);
    }

    /**
     * Restarts the timer that ends interactive mode after a while without interaction.
     */
    private void restartInteractiveTimeout() {
        notifyArgumentsUpdated();
    }
}
