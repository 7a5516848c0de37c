/*
 * Shows a screen that compares the active route with one alternative route, named by the
 * "navui-alternativeroute-id" screen argument, and lets the user keep the current route or switch
 * to the alternative. onCreateView builds the view model, routes base map attributes into it and
 * reads the id. onCreateTasks then gets guidance and planning tasks, hides the other alternatives
 * on the map, sets up distance formatting and fills the route buttons through reapplyViewableArea.
 * The toggle, settings, country and alternative-update callbacks all rerun reapplyViewableArea,
 * and clearJunctionsView returns to the home screen when the buttons cannot be filled or a route
 * is chosen, replaced, passed or arrived at. onReleaseTasks removes the listeners and, if no
 * choice was made, shows the hidden alternatives again.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.RouteDecisionScreen;
import com.obsatro.navui.controlport.NavCombinedButton;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnCombinedButtonChangeListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.RouteMapItem;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.util.AlternativeRouteUtil;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavRouteDecisionView;
import com.obsatro.navui.viewkit.NavRouteDecisionView$Attributes;

import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.controlport.NavCombinedButton$Enabled;

final class SigRouteDecisionScreen extends SigBaseMapScreen implements RouteDecisionScreen, MapInputControl.MapItemSelectionListener, SystemSettings.OnSettingChangeListener, RouteGuidanceTask.ActiveRouteListener, RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$RouteArrivalListener, RoutePlanningTask.RoutePlanningProposalListener {

    /**
     * Shared by all instances and handed to the base class constructor, so interaction and popup
     * behaviour is fixed when the class loads.
     */
    private static final MapInteractionController$MapInteractionProperties mapInteractionProperties;
    private static final MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties;

    static {
        // The tap and double-tap values are passed to the editor exactly as given here.
        mapInteractionProperties = MapInteractionPropertiesEditor.build().setTap(3).setDoubleTap(5);

        mapCtxPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build();
    }

    private SystemSettings settings = null;

    /**
     * Model of the view built in onCreateView. Every display update writes here, so it must be set
     * before onCreateTasks calls onSettingChanged and reapplyViewableArea, which would otherwise
     * dereference null.
     */
    private Model<NavRouteDecisionView$Attributes> routeDecisionModel = null;

    /**
     * Package-private and non-null only between onCreateTasks and onReleaseTasks. The toggle
     * listener checks for null because reapplyViewableArea dereferences it.
     */
    RouteGuidanceTask routeGuidanceTask = null;

    private RoutePlanningTask routePlanningTask = null;

    /**
     * Viewable map area, used as the bounds for map popups.
     */
    private Rect mapPopupRect = null;

    /**
     * Read from the distance setting in onSettingChanged. When it is null, that method leaves
     * formatterType and the display unchanged.
     */
    private SystemSettingsConstants.DistanceSpeedUnits distanceUnits = null;

    /**
     * Starts from the guidance task in onCreateTasks and is replaced only by non-null countries,
     * so the last known country keeps driving the formatter.
     */
    private Country currentCountry = null;

    /**
     * Derived from distanceUnits plus the current country's code. Used only when the distance side
     * of the toggle is selected.
     */
    private DistanceFormattingUtil.FormatterType formatterType = null;

    /**
     * Id taken from the screen arguments. It is looked up again on each use instead of holding the
     * Route, so a route that has disappeared shows up as null.
     */
    private long alternativeRouteId;

    /**
     * Set once the user picks either route. It stops onReleaseTasks from showing the other
     * alternatives again, because after a choice the route set has already changed.
     */
    private boolean routeChosen;

    /**
     * primary route and alternative route click listeners.
     */
    private final NavOnClickListener primaryRouteClickListener = new NavOnClickListener() {
        @Override
        public void onClick(View view) {
            selectAlternativeRoute(0);
        }

    };

    private final NavOnClickListener alternativeRouteClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View view) {
            selectAlternativeRoute(1);
        }

    };

    /**
     * Index 0 keeps the active route and index 1 switches to the alternative. Any other index
     * throws, but only after the alternative was found. Whatever happens, the screen is marked as
     * decided and is then left.
     */
    private void selectAlternativeRoute(final int index) {
        if (Log.entryEnabled) {
            new StringBuilder("onClick() [").append(index).append("]");
        }
        // A null result skips the task calls, but the choice is still recorded and the screen
        // still leaves, so a vanished alternative cannot keep the user here.
        Route alternativeRoute = AlternativeRouteUtil.getAlternativeRouteFromId(routePlanningTask, alternativeRouteId);
        if (alternativeRoute == null) {
            if (Log.errorEnabled) {
            }
        } else {
            switch (index) {
                case 0:
                    // Keeping the current route is expressed by rejecting the proposal, not by
                    // touching the active route.
                    routePlanningTask.rejectProposedRoute(alternativeRoute);
                    break;
                case 1:
                    // Switching makes the alternative the active route, which in turn fires this
                    // screen's onActiveRoute with a non-null route.
                    routeGuidanceTask.setActiveRoute(alternativeRoute);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown arg");
            }
        }

        // Must be set before clearJunctionsView, because leaving the screen leads to
        // onReleaseTasks, which reads this flag.
        routeChosen = true;

        clearJunctionsView();
    }

    /**
     * Click listener for the toggle button options.
     */
    private final NavOnCombinedButtonChangeListener toggleButtonListener = new NavOnCombinedButtonChangeListener() {

        @Override
        public void onCombinedButtonChange(final View source, final NavCombinedButton$Enabled enabled) {
            // Clicks can arrive before onCreateTasks or after onReleaseTasks. In that window the
            // refresh is skipped, since reapplyViewableArea would dereference the null task, while
            // the event is still logged.
            if (routeGuidanceTask != null) {
                AudioUtils.playClickSound(source);
                // Re-renders the buttons for the newly selected time or distance side. If they
                // cannot be filled, the screen is left instead of showing stale values.
                if (!reapplyViewableArea()) {
                    clearJunctionsView();
                }
            }
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.ROUTE_DECISION_TOGGLE);
            }
        }
    };

    public SigRouteDecisionScreen(final SigAppContext appContext) {
        super(appContext, false, mapInteractionProperties, mapCtxPopupProperties);
        // The Rect is created once here and then mutated in place by onViewableAreaChanged, so it
        // is never null after construction.
        mapPopupRect = new Rect();

        // Registration for changes happens later in onCreateTasks. Here the settings object is
        // only fetched.
        settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Attaches the screen to the container's context before any view or model is built.
        attachContext(container.getContext(), savedInstanceState);
        final Context viewContext = container.getContext();
        final String title = viewContext.getString(R.string.navui_route_decision_title);

        NavRouteDecisionView routeDecisionView = getContext().getViewKit().newView(NavRouteDecisionView.class, viewContext, null);

        routeDecisionModel = routeDecisionView.getModel();
        // Registers this screen for viewable-area callbacks, which arrive in onViewableAreaChanged
        // and keep mapPopupRect current.
        routeDecisionModel.addModelCallback(NavRouteDecisionView$Attributes.MAP_VIEWABLE_AREA_LISTENER, this);

        routeDecisionModel.putBoolean(NavRouteDecisionView$Attributes.BANNER, true);
        routeDecisionModel.putString(NavRouteDecisionView$Attributes.TITLE_TEXT, title);
        // The toggle listener reruns reapplyViewableArea, so the button text follows the time or
        // distance selection.
        routeDecisionModel.addModelCallback(NavRouteDecisionView$Attributes.STATE_CHANGE_LISTENER, toggleButtonListener);

        // Wraps the decision view's model so that base map screen attributes written by
        // SigBaseMapScreen are redirected to the matching decision view attributes. The base class
        // can then drive pan, zoom and scale controls without knowing this view.
        FilterModel mapViewModel = new FilterModel<>(routeDecisionModel, SigBaseMapScreen$MapScreenAttributes.class);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER, NavRouteDecisionView$Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavRouteDecisionView$Attributes.PAN_CONTROLS_VISIBILITY);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavRouteDecisionView$Attributes.ZOOM_LISTENER);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VALUE, NavRouteDecisionView$Attributes.MAP_SCALE_VALUE);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_UNIT, NavRouteDecisionView$Attributes.MAP_SCALE_UNIT);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_INDICATOR_LENGTH, NavRouteDecisionView$Attributes.MAP_SCALE_INDICATOR_LENGTH);
        mapViewModel.addFilter(SigBaseMapScreen$MapScreenAttributes.MAP_SCALE_VIEW_VISIBILITY, NavRouteDecisionView$Attributes.MAP_SCALE_VIEW_VISIBILITY);

        // The id is mandatory. Without it, reapplyViewableArea and selectAlternativeRoute could
        // not find the alternative, so creation fails early with IllegalArgumentException.
        if (!getArguments().containsKey("navui-alternativeroute-id")) {
            throw new IllegalArgumentException("Expecting a valid route id. Not present in screen args");
        }
        alternativeRouteId = getArguments().getLong("navui-alternativeroute-id");
        if (Log.debugEnabled) {
            new StringBuilder("Route id[").append(alternativeRouteId).append("]");
        }

        // Base map setup gets the filtered model, not the raw one, so only the mapped attributes
        // reach the view.
        onCreateViewBase(mapViewModel);

        return routeDecisionView.getView();
    }

    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left[").append(left).append("] bottom[").append(bottom)
                    .append("] right[").append(right).append("] top[").append(top).append("]");
        }

        // The callback order is left, bottom, right, top, while Rect.set takes left, top, right,
        // bottom, so the arguments are reordered here.
        mapPopupRect.set(left, top, right, bottom);

    }

    @Override
    protected SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY;
    }

    @Override
    public Rect getMapPopupRect() {
        // Returns the live instance, so callers holding it see later viewable-area updates.
        return mapPopupRect;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_DECISIONSCREEN_LOADED);
        }
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        /* Create the tasks we need. */
        routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
        routePlanningTask = taskContext.newTask(RoutePlanningTask.class);

        // The listeners go on before the initial reads below, so later country, arrival and
        // active-route changes reach this screen.
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addRouteArrivalListener(this);
        routeGuidanceTask.addActiveRouteListener(this);

        routePlanningTask.addRoutePlanningProposalListener(this);

        // Read before onSettingChanged runs, so the first formatter already uses the country code.
        currentCountry = routeGuidanceTask.getCurrentCountry();

        initMapControllers((RouteGuidanceTask) null, (RoutePlanningTask) null);
        RendererContext.MapRenderer mapRenderer = getMapContext().getMapRenderer();
        mapRenderer.getMapInputControl().addMapItemSelectionListener(this);
        MapVisualControl visualControl = mapRenderer.getMapVisualControl();
        // Hides every alternative except the one being decided on. onReleaseTasks shows them again
        // only when no choice was made.
        List<Route> alternativeRoutes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);
        for (Route alternativeRoute : alternativeRoutes) {
            if (alternativeRoute.getId() != alternativeRouteId) {
                visualControl.setRouteVisibility(alternativeRoute, false);
            }
        }

        // Called directly once before registering, so formatterType and SHOW_DISTANCE_ICON are set
        // even if the setting never changes while the screen is shown.
        onSettingChanged(settings, "com.obsatro.navui.setting.Distance");
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        // The camera switches to the remaining route only when the buttons were filled. Otherwise
        // there is nothing to decide and the screen is left.
        if (reapplyViewableArea()) {
            mapRenderer.getMapCameraControl().setCameraMode(MapCameraControl.CameraMode.REMAINING_ROUTE);
        } else {
            clearJunctionsView();
        }

    }

    @Override
    public void onReleaseTasks() {
        RendererContext.MapRenderer mapRenderer = getMapContext().getMapRenderer();
        mapRenderer.getMapInputControl().removeMapItemSelectionListener(this);

        MapVisualControl visualControl = mapRenderer.getMapVisualControl();
        // After a choice, the other alternatives are left hidden, because the chosen or rejected
        // route changes what should be shown.
        if (!routeChosen) {
            List<Route> alternativeRoutes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);
            for (Route alternativeRoute : alternativeRoutes) {
                if (alternativeRoute.getId() != alternativeRouteId) {
                    visualControl.setRouteVisibility(alternativeRoute, true);
                }
            }
        }

        // The settings listener is removed before the tasks are released, so a late setting change
        // cannot reach reapplyViewableArea with a null task.
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        releaseMapControllers((RouteGuidanceTask) null);

        // The null checks make a second release harmless, because each task field is cleared after
        // release.
        if (routePlanningTask != null) {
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
    }

    /**
     * Returns true only when the active route exists, the alternative is found and not passed, its
     * time difference is non-null and, on the distance side, its distance difference is non-null.
     * Only then does it write the primary text, the signed alternative text, both click listeners
     * and SHOW_ROUTEBUTTONS. Callers treat false as a reason to leave the screen.
     */
    boolean reapplyViewableArea() {
        boolean success = false;
        final Route activeRoute = routeGuidanceTask.getActiveRoute();
        if (activeRoute != null) {
            int selectedRouteIndex = 0;
            // A toggle never set reads as null and is treated as LEFT. LEFT shows times (index 0),
            // and only RIGHT shows distances (index 1).
            NavCombinedButton$Enabled selectedOption = (NavCombinedButton$Enabled) routeDecisionModel.getEnum(NavRouteDecisionView$Attributes.TOGGLE_BUTTON_SELECTED);
            if (selectedOption == null) {
                selectedOption = NavCombinedButton$Enabled.LEFT;
            }
            switch (selectedOption) {
                case RIGHT:
                    selectedRouteIndex = 1;
                    break;
                default:
                    selectedRouteIndex = 0;
                    break;
            }

            Route alternativeRoute = AlternativeRouteUtil.getAlternativeRouteFromId(routePlanningTask, alternativeRouteId);
            // A passed alternative can no longer be taken, so it counts as nothing to show.
            if (alternativeRoute != null && !alternativeRoute.isPassed()) {
                Integer timeDifferenceInSeconds = alternativeRoute.getTimeDifference();
                if (timeDifferenceInSeconds != null) {
                    int timeDiff = timeDifferenceInSeconds;
                    if (Log.debugEnabled) {
                        new StringBuilder("alternative route time diff[").append(timeDiff).append("]");
                    }
                    boolean isFasterRouteTime = false;
                    // A negative difference marks the alternative as faster and is made positive.
                    // For example, -300 becomes 300 seconds with the "+" prefix, while 300 keeps
                    // its value and gets "-".
                    if (timeDiff < 0) {
                        isFasterRouteTime = true;
                        timeDiff = -timeDiff;
                    }

                    Pair<String, String> primaryResult = null;
                    Pair<String, String> alternateResult = null;
                    final String timeStringSlower = "-";
                    final String timeStringFaster = "+";

                    if (selectedRouteIndex == 0) {
                        // viewContext here is the context field reached from the base class, not
                        // the local of the same name in onCreateView.
                        primaryResult = TimeDurationFormattingUtil.toFormattedDurationString(viewContext, activeRoute.getRouteSummary().getTravelTime());
                        Pair<String, String> timeStringPair = TimeDurationFormattingUtil.toFormattedDurationString(viewContext, timeDiff);
                        if (Log.debugEnabled) {
                            new StringBuilder("temp format[").append(timeStringPair.first).append(",")
                                    .append(timeStringPair.second).append("]");
                        }
                        String timePrefix = isFasterRouteTime ? timeStringFaster : timeStringSlower;
                        alternateResult = Pair.create(timePrefix + timeStringPair.first, timeStringPair.second);
                    } else {
                        DistanceFormattingUtilStringProvider distFormatUtilStringProvider = DistanceFormattingUtilStringProvider.getStringProvider(viewContext);
                        // The distance side shows the active route's total travel distance
                        // formatted with the current formatterType, so it depends on
                        // onSettingChanged having run.
                        primaryResult = DistanceFormattingUtil.toFormattedAllDistanceString(distFormatUtilStringProvider, activeRoute.getRouteSummary().getTravelDistance(), formatterType, true);

                        Integer distDiffInMeters = alternativeRoute.getDistanceDifference();
                        if (distDiffInMeters == null) {
                            // A missing distance difference returns false before any model field
                            // is written, so the previous button values stay.
                            return success;
                        }
                        int distDiff = distDiffInMeters;
                        if (Log.debugEnabled) {
                            new StringBuilder("alternative route distance diff[").append(distDiffInMeters).append("]");
                        }
                        // A difference of exactly zero uses the zero-distance format and gets no
                        // sign prefix.
                        if (distDiff == 0) {
                            alternateResult = DistanceFormattingUtil.toFormattedZeroDistanceString(distFormatUtilStringProvider, formatterType);
                        } else {

                            // Here the sign comes from the distance difference. For example, 1200
                            // meters gives "-" with 1200 formatted, and -1200 gives "+" with the
                            // same magnitude.
                            final boolean isFasterRoute = distDiff < 0;
                            distDiff = Math.abs(distDiff);
                            Pair<String, String> distanceStringPair = DistanceFormattingUtil.toFormattedAllDistanceString(distFormatUtilStringProvider, distDiff, formatterType, true);
                            if (Log.debugEnabled) {
                                new StringBuilder("temp format[").append(distanceStringPair.first).append(",")
                                        .append(distanceStringPair.second).append("]");
                            }
                            String distancePrefix = isFasterRoute ? timeStringFaster : timeStringSlower;
                            alternateResult = Pair.create(distancePrefix + distanceStringPair.first, distanceStringPair.second);
                        }
                    }
                    if (Log.debugEnabled) {
                        new StringBuilder("active route travel [formatted] [").append(primaryResult.first).append(" ")
                                .append(primaryResult.second).append("]");
                    }
                    routeDecisionModel.putString(NavRouteDecisionView$Attributes.ROUTEBUTTON_PRIMARY_VALUE, primaryResult.first);
                    routeDecisionModel.putString(NavRouteDecisionView$Attributes.ROUTEBUTTON_PRIMARY_UNIT, primaryResult.second);
                    routeDecisionModel.addModelCallback(NavRouteDecisionView$Attributes.ROUTEBUTTON_PRIMARY_LISTENER, primaryRouteClickListener);

                    // The button slot is chosen by the sign of the time difference, even on the
                    // distance side. A negative time difference writes the SLOWER_ALTERNATIVE1
                    // attributes, and any other value writes the FASTER_ALTERNATIVE ones.
                    if (isFasterRouteTime) {
                        routeDecisionModel.putString(NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE1_VALUE, alternateResult.first);
                        routeDecisionModel.putString(NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE1_UNIT, alternateResult.second);
                        routeDecisionModel.addModelCallback(NavRouteDecisionView$Attributes.ROUTEBUTTON_SLOWER_ALTERNATIVE1_LISTENER, alternativeRouteClickListener);
                    } else {
                        routeDecisionModel.putString(NavRouteDecisionView$Attributes.ROUTEBUTTON_FASTER_ALTERNATIVE_VALUE, alternateResult.first);
                        routeDecisionModel.putString(NavRouteDecisionView$Attributes.ROUTEBUTTON_FASTER_ALTERNATIVE_UNIT, alternateResult.second);
                        routeDecisionModel.addModelCallback(NavRouteDecisionView$Attributes.ROUTEBUTTON_FASTER_ALTERNATIVE_LISTENER, alternativeRouteClickListener);
                    }
                    if (Log.debugEnabled) {
                        new StringBuilder("alternative route diff [formatted] [").append(alternateResult.first)
                                .append(" ").append(alternateResult.second).append("]");
                    }

                    // The route buttons are shown only after both primary and alternative fields
                    // have been written.
                    routeDecisionModel.putBoolean(NavRouteDecisionView$Attributes.SHOW_ROUTEBUTTONS, true);
                    success = true;
                }
            }
        }
        return success;
    }

    @Override
    public void onMapItemSelected(final List<MapItem> selectedItems) {
        // Only the first selected item is considered, so the list must hold at least one item.
        final MapItem selectedItem = selectedItems.get(0);

        if (Log.entryEnabled) {
            new StringBuilder("onMapItemSelected(), selectedItem[").append(selectedItem).append("]");
        }

        if (selectedItem instanceof RouteMapItem) {
            // Tapping the active route's line keeps it (index 0). Tapping any other route line
            // takes the alternative (index 1), even if it is not the one this screen was opened
            // for.
            if (((RouteMapItem) selectedItem).getRoute().isActive()) {
                selectAlternativeRoute(0);
            } else {
                selectAlternativeRoute(1);
            }
        }
    }

    /**
     * Leaves this screen by starting the home screen intent, adding a flag whose value is passed
     * as it stands.
     */
    void clearJunctionsView() {
        // Skipped while another screen is pending, so calls from several listeners do not each
        // start a new screen.
        if (!isNewScreenPending()) {
            Intent homeIntent = new Intent(HomeScreen.class.getSimpleName());
            homeIntent.addFlags(1073741824);
            startIntent(homeIntent);
        }
    }

    @Override
    public void onRoutePlanningFailed(final int routePlanningFailure, final EnumSet<Road.RoadType> banditRestrictions) {
        /* Route failed. Ignore. */
    }

    @Override
    public void onRouteProposed(final Route route, final EnumSet<Road.RoadType> banditRestrictions) {
        if (Log.debugEnabled) {
            new StringBuilder("onRouteProposed() route[").append(route).append("]");
        }
        clearJunctionsView();
    }

    @Override
    public void onAlternativeRouteProposed(final Route route, final RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, final int deltaTime) {
        if (Log.debugEnabled) {
            new StringBuilder("onAlternativeRouteProposed() route[").append(route).append("] type[").append(proposalType)
                    .append("] difference[").append(deltaTime).append("]");
        }
    }

    @Override
    public void onAlternativeRouteUpdate(final Route route, final RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType) {
        if (Log.debugEnabled) {
            new StringBuilder("onAlternativeRouteUpdate() route[").append(route).append("] type[").append(updateType)
                    .append("]");
        }

        // Updates to other alternatives are ignored. A passed alternative leaves at once, and any
        // other update refreshes the buttons or leaves if that fails.
        if (alternativeRouteId == route.getId()) {
            if (updateType == RoutePlanningTask.RoutePlanningProposalListener.UpdateType.PASSED) {
                clearJunctionsView();
            } else if (!reapplyViewableArea()) {
                clearJunctionsView();
            }
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings settings, final String key) {
        distanceUnits = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);

        if (distanceUnits != null) {
            if (currentCountry != null) {
                formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, currentCountry.getCountryCode());
            } else {
                formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, null);
            }
            // The distance icon is shown only for the meter/kilometre formatter.
            routeDecisionModel.putBoolean(NavRouteDecisionView$Attributes.SHOW_DISTANCE_ICON, formatterType == DistanceFormattingUtil.FormatterType.FORMATTER_METER_OR_KM);
            if (!reapplyViewableArea()) {
                clearJunctionsView();
            }
        }
    }

    @Override
    public void onCurrentCountryChanged(final Country country) {
        if (Log.entryEnabled) {
            new StringBuilder("onCurrentCountryChanged(), country: ").append(country);
        }
        // A null country is ignored, so formatting keeps the last known country rather than
        // falling back to no country code.
        if (country != null) {
            currentCountry = country;
            formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, currentCountry.getCountryCode());
            if (!reapplyViewableArea()) {
                clearJunctionsView();
            }
        }
    }

    @Override
    public void onActiveRoute(final Route activeRoute) {
        if (Log.entryEnabled) {
            new StringBuilder("onActiveRoute()[").append(activeRoute).append("]");
        }
        // If there is no route to show, clear the screen
        if (activeRoute == null) {
            clearJunctionsView();
        }
    }

    @Override
    public void onRouteArrival(final Route route) {
        if (Log.entryEnabled) {
            new StringBuilder("onRouteArrival()[").append(route).append("]");
        }

        clearJunctionsView();
    }

}
