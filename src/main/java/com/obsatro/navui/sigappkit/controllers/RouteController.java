/*
 * Drives the home view's route bar and ETA panel through a shared model. A priority queue of route
 * bar state controllers picks which one shows its view: controllers call back to request or finish
 * their state, and whenever the queue head changes the new head's view is shown. Route guidance
 * listeners fill two ETA records, one for the next waypoint and one for the destination, and
 * updateEtaPanel formats one of them into the model as the ETA details and route bar details
 * settings choose. Callers must run setContext and setModel before setRouteTask, which registers
 * every listener and sets up the controllers; reset undoes that and clears the context and tasks.
 * When the clock setting is on, a system clock model also keeps the current time text up to date.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Pair;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RoutePlanningUtils;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnLongClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
import com.obsatro.navui.systemport.SystemClockObservable;
import com.obsatro.navui.systemport.SystemClockObservable$Attributes;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.systemport.SystemSettingsConstants$RouteBarDetails;
import com.obsatro.navui.systemport.SystemSettingsConstants$RouteBarETAMode;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RouteSummary;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.Visibility;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavEtaPanelView$EtaPanelSubMode;
import com.obsatro.navui.viewkit.NavEtaPanelView$EtaPanelTimeDistanceMode;

/**
 * RouteController is used to manage the route affecting controllers.
 */
public class RouteController implements RouteBarStateController$NavOnRouteBarStateChangedListener, SystemSettings.OnSettingChangeListener {

    /**
     * Needed by every formatting call; null until setContext and again after reset, and while it
     * is null updateEtaPanel returns without touching the model.
     */
    Context m_Context;
    /**
     * Set in setRouteTask and cleared in reset; the ETA setting listener checks it for null, while
     * reset reads it without a check.
     */
    RouteController$RouteTaskInterface m_Tasks;
    final AppContext m_AppContext;
    /**
     * Controllers that requested a state and have not finished it, ordered by state priority; the
     * head is the controller whose view is on screen.
     */
    private final PriorityQueue<RouteBarStateController> m_StateQueue;
    /**
     * Every controller built in the constructor; lifecycle calls go to each one in this list
     * order, which has no effect on display priority.
     */
    private final List<RouteBarStateController> m_StateControllers;
    Model<NavHomeView.Attributes> m_Model;

    private final SystemSettings m_Settings;
    /**
     * Chooses whether updateEtaPanel refreshes distance, time or both; read in setRouteTask and
     * re-read when that setting changes.
     */
    private SystemSettingsConstants$RouteBarDetails m_RouteBarDetails;
    SystemSettingsConstants.DistanceSpeedUnits m_DistanceSpeedUnits;
    /**
     * Derived from the distance units and the current country's code; it stays null until the
     * country listener or a distance setting change sets it.
     */
    DistanceFormattingUtil.FormatterType m_FormatterType;
    Country m_CurrentCountry;
    /**
     * Supplies local time when a progress ETA is not system time; a new task is created in each
     * setRouteTask and released in reset.
     */
    CurrentPositionTask m_CurrentPositionTask;

    /**
     * Latest destination ETA; valid is cleared on each progress and active route event and set
     * again only when a progress event carries a route.
     */
    final RouteController$ETAPanelData m_Destination = new RouteController$ETAPanelData();
    /**
     * Nearest waypoint not yet passed; valid only when the route summary and the waypoint ETA list
     * agree in count and a remaining waypoint has a known arrival time.
     */
    final RouteController$ETAPanelData m_WayPoint = new RouteController$ETAPanelData();

    /**
     * Obtained only when the clock setting is on, so both stay null otherwise; reset uses the null
     * observable to skip releasing them.
     */
    private Model<SystemClockObservable$Attributes> m_ClockModel = null;
    private SystemClockObservable m_ClockObservable = null;

    private final Model.ModelChangedListener m_SystemClockListener = new Model.ModelChangedListener() {

        @Override
        public void onModelChanged() {
            updateCurrentTime();

        }

    };

    /**
     * Last destination or waypoint choice read from the setting; saved to and restored from the
     * instance bundle, and compared in setRouteTask so that a model value put there by other code
     * is replaced only when the setting itself has changed since.
     */
    private NavHomeView.EtaPanelDetails m_EtaPanelDetails = null; // view state to remember setting across task lifecycle

    /**
     * Constructs a new RouteController.
     * @param p_Context the app context
     */
    public RouteController(final AppContext p_Context) {
        m_AppContext = p_Context;
        m_Settings = m_AppContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        // Capacity is the number of route bar states; the comparator makes the lowest priority
        // number the head.
        m_StateQueue = new PriorityQueue<RouteBarStateController>(NavRouteBarView$RouteBarState.values().length, new RouteController$RouteBarStateControllerComparator());
        m_StateControllers = new ArrayList<RouteBarStateController>(NavRouteBarView$RouteBarState.values().length);
        // Added in a fixed order that only sets the order of lifecycle callbacks, since display
        // order comes from the queue comparator.
        m_StateControllers.add(new JunctionsViewStateController(m_AppContext));
        m_StateControllers.add(new RoutePreviewStateController(m_AppContext));
        m_StateControllers.add(new AlternativeRouteMessageStateController(m_AppContext));
        m_StateControllers.add(new DecisionPointStateController(m_AppContext));
        m_StateControllers.add(new RouteProgressStateController(m_AppContext));
        m_StateControllers.add(new SpeedCameraStateController(m_AppContext));
        m_StateControllers.add(new SpeedCameraConfirmationStateController(m_AppContext));
        m_StateControllers.add(new ZoomedInTrafficIncidentStateController(m_AppContext));
        m_StateControllers.add(new ZoomedInClientEventStateController(m_AppContext));
        m_StateControllers.add(new TimelineStateController(m_AppContext));
        // Only a SigAppContext supplies the destination prediction controller, so other contexts
        // run with one controller fewer.
        if (m_AppContext instanceof SigAppContext) {
            m_StateControllers.add(((SigAppContext) m_AppContext).getDestinationPredictionController());
        }
    }

    /**
     * Create tasks.
     */
    public void onCreateTasks() {
        // Forwarded in list order before vehicle-type visibility is updated.
        for (RouteBarStateController controller : m_StateControllers) {
            controller.onCreateTasks();
        }
        RoutePlanningUtils.updateVisibilityOnVehicleTypeChange(m_AppContext);
    }

    /**
     * Releases tasks.
     */
    public void onReleaseTasks() {
        for (RouteBarStateController controller : m_StateControllers) {
            controller.onReleaseTasks();
        }
    }

    /**
     * Sets the context for the route controllers.
     * @param p_context android context.
     */
    public void setContext(final Context p_context) {
        // Null is rejected here, so only reset ever clears the context.
        if (p_context == null) {
            throw new IllegalArgumentException("null Context");
        }
        m_Context = p_context;
    }

    /**
     * The model where route data will be stored.
     *
     * @param p_model the model
     * @see NavHomeView.Attributes#ETA_CLICK_LISTENER
     * @see NavHomeView.Attributes#ETA_LONG_CLICK_LISTENER
     */
    public void setModel(final Model<NavHomeView.Attributes> p_model) {
        m_Model = p_model;
        // USE_SETTINGS is a placeholder meaning no explicit choice yet; setRouteTask later swaps
        // it for the value read from the settings.
        if (null == m_Model.getEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS)) {
        // If no ETA_PANEL_DETAILS on model so far, read them from the settings
            m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS, NavHomeView.EtaPanelDetails.USE_SETTINGS);
        }
        // These three registrations are removed again in reset, which checks m_Model for null
        // first.
        m_Model.addModelChangedListener(NavHomeView.Attributes.ETA_PANEL_DETAILS, m_EtaSettingListener);
        m_Model.addModelCallback(NavHomeView.Attributes.ETA_CLICK_LISTENER, m_ClickListener);
        m_Model.addModelCallback(NavHomeView.Attributes.ETA_LONG_CLICK_LISTENER, m_LongClickListener);
        // Clock visibility starts from the clock setting; updateCurrentTime may later hide or show
        // the panel.
        final boolean l_ClockEnabled = m_Settings.getBoolean("com.obsatro.navui.setting.clock", false);
        p_model.putBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY, l_ClockEnabled);
    }

    /**
     * Set's the route tasks.
     *
     * @param p_Tasks the task interface.
     * @see {@link #setContext(Context)}
     * @see {@link #setModel(Model)}
     */
    public void setRouteTask(final RouteController$RouteTaskInterface p_Tasks) {
        // Must follow setContext and setModel: the model is read and written below and each
        // controller receives m_Context in setUp.
        m_CurrentPositionTask = m_AppContext.getTaskKit().newTask(CurrentPositionTask.class);
        m_Tasks = p_Tasks;

        // Guidance listeners are attached before the settings they format with are read; they are
        // removed in reset.
        final RouteGuidanceTask l_RGTask = m_Tasks.getRouteGuidanceTask();
        l_RGTask.addCurrentCountryListener(m_CountryListener);
        l_RGTask.addActiveRouteListener(m_ActiveRouteListener);
        l_RGTask.addRouteProgressListener(m_RouteProgressListener);

        // update our local settings
        SystemSettingsConstants$RouteBarETAMode l_ObservedWaypointMode = SettingsUtils.getListSetting(m_Settings, "com.obsatro.navui.setting.RouteBarDetails.DestinationorStop",
                SystemSettingsConstants$RouteBarETAMode.class);
        NavHomeView.EtaPanelDetails l_DetailsSetting;
        // Any value other than DESTINATION, null included, maps to SHOW_WAYPOINT.
        if (SystemSettingsConstants$RouteBarETAMode.DESTINATION.equals(l_ObservedWaypointMode)) {
            l_DetailsSetting = NavHomeView.EtaPanelDetails.SHOW_DESTINATION;
        } else {
            l_DetailsSetting = NavHomeView.EtaPanelDetails.SHOW_WAYPOINT;
        }
        final NavHomeView.EtaPanelDetails l_ModelCurrentDetails = (NavHomeView.EtaPanelDetails) m_Model.getEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS);

        // With USE_SETTINGS the setting decides. Otherwise the model keeps its own choice unless
        // the setting differs from the value remembered last time, e.g. remembered
        // SHOW_DESTINATION and setting now SHOW_WAYPOINT overwrites the model, while an unchanged
        // setting leaves it alone.
        if (NavHomeView.EtaPanelDetails.USE_SETTINGS.equals(l_ModelCurrentDetails)) {
            m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS, l_DetailsSetting);
        } else {
            if (m_EtaPanelDetails != l_DetailsSetting) { // if the observed value is different from the last time
                m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS, l_DetailsSetting);
            }
        }
        m_EtaPanelDetails = l_DetailsSetting; // remember the view instance state

        m_RouteBarDetails = SettingsUtils.getListSetting(m_Settings, "com.obsatro.navui.setting.RouteBarDetails",
                SystemSettingsConstants$RouteBarDetails.class);
        m_DistanceSpeedUnits = SettingsUtils.getListSetting(m_Settings,
                "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);

        // The same three keys are unregistered in reset; onSettingChanged handles each.
        m_Settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.RouteBarDetails.DestinationorStop");
        m_Settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        m_Settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.RouteBarDetails");

        // The listener is added before setUp, so a state request made during setUp already reaches
        // onRouteBarStateChangedRequest.
        for (RouteBarStateController controller : m_StateControllers) {
            controller.addListener(this);
            controller.setUp(m_Context, p_Tasks, m_Model);
        }

        // No controller requested a state during setup, so both the route bar and the ETA panel
        // start hidden.
        if (m_StateQueue.isEmpty()) {
            m_Model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.GONE);
            m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.GONE);
        }

        // updateCurrentTime runs once before the listener is added so the panel has a value
        // without waiting for the first clock change.
        if (m_Settings.getBoolean("com.obsatro.navui.setting.clock", false)) {
            this.m_ClockObservable = m_AppContext.getSystemPort().getSystemObservable(SystemClockObservable.class);
            m_ClockModel = m_ClockObservable.getModel();
            //Set up initial value.
            updateCurrentTime();
            m_ClockModel.addModelChangedListener(SystemClockObservable$Attributes.TIME_CHANGE, m_SystemClockListener);
        }

    }

    /**
     * Resets any route information and removes the listeners.
     */
    public void reset() {
        // The queue is emptied directly, without onRouteBarStateChangedFinished, so no showView or
        // visibility update happens for the dropped controllers.
        m_StateQueue.clear();
        // m_Model is null when setModel was never called.
        if (m_Model != null) {
            m_Model.removeModelChangedListener(NavHomeView.Attributes.ETA_PANEL_DETAILS, m_EtaSettingListener);
            m_Model.removeModelCallback(NavHomeView.Attributes.ETA_CLICK_LISTENER, m_ClickListener);
            m_Model.removeModelCallback(NavHomeView.Attributes.ETA_LONG_CLICK_LISTENER, m_LongClickListener);
        }
        for (RouteBarStateController controller : m_StateControllers) {
            controller.removeListener(this);
            controller.tearDown();
        }
        // Both records are invalidated so that a later updateEtaPanel only changes the submode
        // until fresh progress arrives.
        m_WayPoint.valid = false;
        m_Destination.valid = false;
        m_Settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.RouteBarDetails.DestinationorStop");
        m_Settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        m_Settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.RouteBarDetails");

        // m_Tasks is read without a null check, so reset expects setRouteTask to have run first.
        final RouteGuidanceTask l_RGTask = m_Tasks.getRouteGuidanceTask();
        l_RGTask.removeCurrentCountryListener(m_CountryListener);
        l_RGTask.removeRouteProgressListener(m_RouteProgressListener);
        l_RGTask.removeActiveRouteListener(m_ActiveRouteListener);

        // m_ClockModel is only non-null together with the observable, so one check covers both.
        if (m_ClockObservable != null) {
            m_ClockModel.removeModelChangedListener(SystemClockObservable$Attributes.TIME_CHANGE, m_SystemClockListener);
            m_ClockObservable.release();
            m_ClockModel = null;
        }
        m_ClockObservable = null;
        m_Tasks = null;
        m_Context = null;
        if (m_CurrentPositionTask != null) {
            m_CurrentPositionTask.release();
            m_CurrentPositionTask = null;
        }
    }

    /**
     * Saves the instance state.
     *
     * @param outState output bundle.
     */
    public void onSaveInstanceState(final Bundle outState) {
        // Stored even when null, which happens if no setting value was read yet.
        outState.putSerializable("EtaPanelDetailsSetting", m_EtaPanelDetails);
        for (RouteBarStateController controller : m_StateControllers) {
            controller.onSaveInstanceState(outState);
        }
    }

    /**
     * Restores the instance state.
     *
     * @param savedInstanceState input bundle.
     */
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (Log.entryEnabled) {
            String message = "onRestoreInstanceState(), savedInstanceState: " + savedInstanceState;
        }
        // A null bundle restores nothing, controllers included; a missing key keeps the current
        // value.
        if (savedInstanceState != null) {
            String setting = "EtaPanelDetailsSetting";
            NavHomeView.EtaPanelDetails l_DetailsSetting = (NavHomeView.EtaPanelDetails)
                    savedInstanceState.getSerializable(setting);
            if (l_DetailsSetting != null) {
                m_EtaPanelDetails = l_DetailsSetting;
            }
            for (RouteBarStateController controller : m_StateControllers) {
                controller.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * Turns each guidance progress event into the waypoint and destination records and then
     * re-renders the panel.
     */
    private final RouteGuidanceTask$RouteProgressListener m_RouteProgressListener = new RouteGuidanceTask$RouteProgressListener() {
        @Override
        public void onRouteProgress(final Route p_Route,
                                    final int p_DistanceRemaining,
                                    final int p_TimeRemaining,
                                    final RouteGuidanceTask$RouteProgressListener$ETA p_Eta,
                                    final int p_Offset,
                                    final int p_Sequence,
                                    final List<RouteGuidanceTask$RouteProgressListener$ETA> p_Waypoints) {
            // Cleared first so a null route leaves neither record valid.
            m_WayPoint.valid = false;
            m_Destination.valid = false;
            // Waypoint
            if (p_Route != null) {
                // Each entry is a position along the route compared with p_Offset, the current
                // position along it; entry i pairs with p_Waypoints.get(i), which is why a count
                // mismatch skips waypoint selection.
                List<Integer> viaPointSummaries = p_Route.getRouteSummary().getViaPointRouteOffsets();
                int viaPointSummaryCount = viaPointSummaries.size();
                int waypointCount = p_Waypoints.size();
                if (viaPointSummaryCount != waypointCount) {
                    if (Log.errorEnabled) {
                        String message = "WayPoint count in route summary (" + viaPointSummaryCount + ")" +
                                        " doesn't match waypoint count in etas (" + waypointCount + ")";
                    }
                } else if (viaPointSummaryCount > 0) {
                    long currentTime;
                    // Without system time the position task's local time is used; otherwise
                    // current time is derived from the destination ETA, e.g. arrival 10000 with
                    // 600 remaining gives 9400.
                    if (!p_Eta.isSystemTime()) {
                        currentTime = m_CurrentPositionTask.getLocalTime();
                    } else {
                        currentTime = p_Eta.getArrivalTime() - p_TimeRemaining;
                    }
                    for (int i = 0; i < viaPointSummaryCount; ++i) {
                        int viaPointSummaryDistanceRemaining = viaPointSummaries.get(i);
                        // Skip all passed wayPoints
                        if (viaPointSummaryDistanceRemaining >= p_Offset) {
                            RouteGuidanceTask$RouteProgressListener$ETA etaForNextWayPoint = p_Waypoints.get(i);
                            final long waypointEta = etaForNextWayPoint.getArrivalTime();
                            // -1 means no arrival time is known for this waypoint
                            if (-1L != waypointEta) {
                                // The range check keeps timeRemaining within the bounds
                                // updateEtaPanel asserts; a negative or oversized value is clipped
                                // to 0 instead, e.g. an ETA of 9300 at current time 9400 gives
                                // -100 and becomes 0.
                                int waypointTimeRemaining = (int) (waypointEta - currentTime);
                                if (waypointTimeRemaining >= 0 && waypointTimeRemaining <= 214748364) {
                                    m_WayPoint.distanceRemaining = viaPointSummaryDistanceRemaining - p_Offset;
                                    m_WayPoint.arrivalTime = etaForNextWayPoint.getArrivalTime();
                                    m_WayPoint.timeRemaining = waypointTimeRemaining;
                                    m_WayPoint.offset = etaForNextWayPoint.getOffsetInSeconds();
                                    m_WayPoint.drivingToTrack = (p_Route.getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK);
                                    m_WayPoint.valid = true;
                                } else {
                                    if (Log.errorEnabled) {
                                        String message = "Waypoint time remaining is invalid (" + waypointTimeRemaining + ") clipping to 0";
                                    }
                                    m_WayPoint.distanceRemaining = viaPointSummaryDistanceRemaining - p_Offset;
                                    m_WayPoint.arrivalTime = etaForNextWayPoint.getArrivalTime();
                                    m_WayPoint.timeRemaining = 0;
                                    m_WayPoint.offset = etaForNextWayPoint.getOffsetInSeconds();
                                    m_WayPoint.drivingToTrack = (p_Route.getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK);
                                    m_WayPoint.valid = true;
                                }
                                // Only the first usable waypoint is kept.
                                break;
                            }
                        }
                    }
                }

                // The destination is filled whenever a route is present, whatever happened with
                // the waypoint, and its time remaining is taken unclipped.
                m_Destination.distanceRemaining = p_DistanceRemaining;
                m_Destination.arrivalTime = p_Eta.getArrivalTime();
                m_Destination.timeRemaining = p_TimeRemaining;
                m_Destination.offset = p_Eta.getOffsetInSeconds();
                m_Destination.drivingToTrack = (p_Route.getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK);
                m_Destination.valid = true;
            }
            // Runs for a null route too, with both records invalid.
            updateEtaPanel();
        }
    };

    private final RouteGuidanceTask$CurrentCountryListener m_CountryListener = new RouteGuidanceTask$CurrentCountryListener() {
        @Override
        public void onCurrentCountryChanged(final Country p_Country) {
            if (Log.entryEnabled) {
                String message = "onCurrentCountryStateChanged(), country: " + p_Country;
            }
            // getCountryCode is called without a null check, so a null country fails here;
            // m_DistanceSpeedUnits comes from setRouteTask.
            m_CurrentCountry = p_Country;
            m_FormatterType = DistanceFormattingUtil.FormatterType.getFormatterType(m_DistanceSpeedUnits, m_CurrentCountry.getCountryCode()); // distance

            updateEtaPanel();
        }
    };

    private final RouteGuidanceTask.ActiveRouteListener m_ActiveRouteListener = new RouteGuidanceTask.ActiveRouteListener() {
        @Override
        public void onActiveRoute(final Route p_Route) {
            // A new or cleared route invalidates both records until the next progress event.
            m_WayPoint.valid = false;
            m_Destination.valid = false;
            // No route: hide the panel and blank every text field so no stale values remain.
            if (p_Route == null) {
                m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.GONE);
                m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_VALUE, "");
                m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_FORMAT, "");
                m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_ZONE, "");
                m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_VALUE, "");
                m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_UNIT, "");
                m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_VALUE, "");
                m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_UNIT, "");
                m_Model.putString(NavHomeView.Attributes.TOTAL_DELAY_VALUE, "");
                m_Model.putString(NavHomeView.Attributes.TOTAL_DELAY_UNIT, "");
                m_Model.putBoolean(NavHomeView.Attributes.DRIVE_TO_TRACK_STATUS, false);
            } else if (p_Route.isABRoute()) {
                m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_TIME_DISTANCE_MODE, NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE);
                RouteSummary l_Summary = p_Route.getRouteSummary();
                if (l_Summary == null) {
                    throw new IllegalStateException("TaskKit Route With No Summary");
                } else {
                    List<Integer> viaPoints = l_Summary.getViaPointRouteOffsets();
                    // get the ETA configuration
                    NavHomeView.EtaPanelDetails l_EtaPanelDetails = (NavHomeView.EtaPanelDetails) m_Model.getEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS);

                    RouteGuidanceTask l_RGtask = m_Tasks.getRouteGuidanceTask();
                    int l_RouteDistance = l_RGtask.getTravelDistance();
                    int l_RouteTime = l_Summary.getTravelTime();
                    int l_Distance;
                    int l_Time;
                    // Waypoint mode scales total time by the first via point's share of the
                    // distance, e.g. via point at 20000 of 80000 with total time 3600 gives 0.25 *
                    // 3600 = 900. A zero total distance yields NaN or infinity in float, which the
                    // int cast turns into 0 or Integer.MAX_VALUE.
                    if (!viaPoints.isEmpty() && NavHomeView.EtaPanelDetails.SHOW_WAYPOINT.equals(l_EtaPanelDetails)) {
                        m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_SUBMODE, NavEtaPanelView$EtaPanelSubMode.REMAININGTIME_WITH_WAYPOINT);
                        l_Distance = viaPoints.get(0);
                        l_Time = (int) (((float) l_Distance / l_RouteDistance) * l_RouteTime);
                    } else {
                        m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_SUBMODE, NavEtaPanelView$EtaPanelSubMode.REMAININGTIME_WITH_CLOCK);
                        l_Time = l_RouteTime;
                        l_Distance = l_RouteDistance;
                    }
                    // m_FormatterType may still be null here if no country or distance change has
                    // been seen yet.
                    Pair<String, String> l_RemainingDistance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(m_Context),
                            l_Distance, m_FormatterType);
                    m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_VALUE, l_RemainingDistance.first);
                    m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_UNIT, l_RemainingDistance.second);
                    Pair<String, String> l_TimeRemaining = TimeDurationFormattingUtil.toFormattedDurationString(m_Context, l_Time);
                    m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_VALUE, l_TimeRemaining.first);
                    m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_UNIT, l_TimeRemaining.second);
                    // Planned values have no time-zone offset, so the zone text is blanked.
                    m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_ZONE, "");
                }
            }
        }
    };

    /**
     * Writes every field of one record into a single line, built only when verbose logging is on.
     */
    private static void logEtaData(final String prefix, final RouteController$ETAPanelData data) {
        if (Log.verboseEnabled) {
            String s = prefix + " : eta=" + data.arrivalTime
                    + ", timeRemaining=" + data.timeRemaining
                    + ", distanceRemaining=" + data.distanceRemaining
                    + ", offset=" + data.offset + ", valid=" + data.valid
                    + ", drivingToTrack=" + data.drivingToTrack;
        }
    }
    /**
     * Copies one ETA record into the model as text; with no context or model it does nothing, so
     * calls before setContext or after reset are ignored.
     */
    final void updateEtaPanel() {
        if (m_Context != null) {
            if (m_Model != null) {
                // get the ETA configuration
                NavHomeView.EtaPanelDetails l_EtaPanelDetails = (NavHomeView.EtaPanelDetails) m_Model
                .getEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS);
                if (Log.verboseEnabled) {
                    String message = "etaPanelDetails=" + l_EtaPanelDetails
                            + ", mRouteBarDetails=" + m_RouteBarDetails;
                    logEtaData("mDestination", m_Destination);
                    logEtaData("mWaypoint", m_WayPoint);
                }

                RouteController$ETAPanelData l_Details;
                // The waypoint is used only when the setting asks for it and a waypoint is valid;
                // otherwise the destination is used, e.g. SHOW_WAYPOINT with every waypoint passed
                // shows the destination.
                if (NavHomeView.EtaPanelDetails.SHOW_WAYPOINT
                        .equals(l_EtaPanelDetails) && m_WayPoint.valid) {
                    l_Details = m_WayPoint;
                    m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_SUBMODE, NavEtaPanelView$EtaPanelSubMode.ARRIVALTIME_WITH_WAYPOINT);
                } else {
                    l_Details = m_Destination;
                    m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_SUBMODE, NavEtaPanelView$EtaPanelSubMode.ARRIVALTIME_WITH_DESTINATION);
                }

                // For an invalid record only the submode changes and the text fields keep their
                // previous values.
                if (l_Details.valid) {
                    NavEtaPanelView$EtaPanelTimeDistanceMode newMode = NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE;
                    boolean newSubModeTime = false;
                    boolean newSubModeDistance = false;
                    // A switch on a null enum throws, so m_RouteBarDetails must have been read
                    // first; the default branch refreshes both parts but leaves the mode at
                    // REMAINING_DISTANCE.
                    switch (m_RouteBarDetails) {
                        case DISTANCE :
                            newSubModeTime = false;
                            newSubModeDistance = true;
                            newMode = NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE;
                            break;
                        case TIME :
                            newMode = NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_TIME;
                            newSubModeTime = true;
                            newSubModeDistance = false;
                            break;
                        case DISTANCE_AND_TIME :
                            newMode = NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_TIME_AND_DISTANCE;
                            newSubModeTime = true;
                            newSubModeDistance = true;
                            break;
                        default:
                            newSubModeTime = true;
                            newSubModeDistance = true;
                            break;
                    }
                    // A wide route bar refreshes both parts while the mode still follows the
                    // setting; a null value counts as not wide.
                    Boolean wideRouteBar = m_Model.getBoolean(NavHomeView.Attributes.ROUTE_BAR_WIDE_ROUTE_BAR);
                    if (wideRouteBar != null && wideRouteBar) {
                        newSubModeTime = true;
                        newSubModeDistance = true;
                    }

                    m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_TIME_DISTANCE_MODE, newMode);
                    // Checked before formatting even when distance is not being refreshed.
                    if (l_Details.distanceRemaining == -1) {
                        throw new AssertionError("Invalid distance remaining from TaskKit"
                                + ". Needs to be investigated: got " + l_Details.distanceRemaining + " " + l_EtaPanelDetails);
                    }
                    Pair<String, String> l_RemainingDistance = null;
                    if (newSubModeDistance) {
                        l_RemainingDistance = DistanceFormattingUtil.toFormattedDistanceString(
                            DistanceFormattingUtilStringProvider.getStringProvider(m_Context),
                            l_Details.distanceRemaining, m_FormatterType);
                        m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_VALUE, l_RemainingDistance.first);
                        m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_UNIT, l_RemainingDistance.second);
                    }

                    // Time must lie in 0..214748364; waypoint times are clipped to that range in
                    // the progress listener, while destination time arrives as the event gave it.
                    if (l_Details.timeRemaining == -1 || l_Details.timeRemaining > 214748364 || l_Details.timeRemaining < 0) {
                        throw new AssertionError(
                                "Invalid time remaining from TaskKit. Needs to be investigated: got " + l_Details.timeRemaining + " " + l_EtaPanelDetails);
                    }
                    Pair<String, String> l_TimeRemaining = null;
                    if (newSubModeTime) {
                        l_TimeRemaining = TimeDurationFormattingUtil.toFormattedDurationString(m_Context, l_Details.timeRemaining);
                        m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_VALUE, l_TimeRemaining.first);
                        m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_UNIT, l_TimeRemaining.second);
                    }
                    // An arrival time of -1 ends in the AssertionError below rather than being
                    // shown.
                    if (l_Details.arrivalTime != -1L) {
                        Pair<String, String> l_FormattedTime;
                        // Follows the device's 24-hour preference for the given context.
                        if (DateFormat.is24HourFormat(m_Context)) {
                            l_FormattedTime = TimeFormattingUtil.toFormatted24HourTimeString(m_Context, l_Details.arrivalTime);
                        } else {
                            l_FormattedTime = TimeFormattingUtil.toFormattedAmPmTimeString(m_Context, l_Details.arrivalTime);
                        }
                        // A non-zero offset in seconds is shown as formatted text in the zone
                        // field; zero blanks it.
                        if (l_Details.offset != 0) {
                            final String l_FormattedTimeZone = TimeFormattingUtil.toFormattedTimeOffsetString(m_Context,
                                    l_Details.offset);
                            m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_ZONE, l_FormattedTimeZone);
                        } else {
                            m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_ZONE, "");
                        }
                        // arrival time
                        if (Log.verboseEnabled) {
                            String message = "setting arrival time to : " + l_FormattedTime.first;
                        }
                        m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_VALUE, l_FormattedTime.first);
                        m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_FORMAT, l_FormattedTime.second);
                    } else {
                        throw new AssertionError("Invalid ETA from TaskKit. Needs to be investigated: got " + l_Details.arrivalTime);
                    }
                    m_Model.putBoolean(NavHomeView.Attributes.DRIVE_TO_TRACK_STATUS, l_Details.drivingToTrack);
                }
            }
        }
    }

    private final NavOnClickListener m_ClickListener = new NavOnClickListener() {
        @Override
        public void onClick(final View p_View) {
            // Handling is left to whatever action the app context builds for this URI; the model
            // is passed so it can read or change panel state.
            final Action l_Action = m_AppContext.newAction(Uri.parse("action://PerformETAPanelClick"));
            l_Action.addParameter(m_Model);
            l_Action.dispatchAction();
        }
    };

    private final NavOnLongClickListener m_LongClickListener = new NavOnLongClickListener() {
        @Override
        public void onLongClick(final View p_View) {
            final Action l_Action = m_AppContext.newAction(Uri.parse("action://PerformETAPanelLongClick"));
            l_Action.addParameter(m_Model);
            l_Action.dispatchAction();
        }
    };

    /**
     * Re-renders when ETA_PANEL_DETAILS changes in the model, but only while tasks are set and a
     * route is active. A-to-B routes get the same planned values as onActiveRoute; other routes go
     * through updateEtaPanel with the progress-based records.
     */
    private final Model.ModelChangedListener m_EtaSettingListener = new Model.ModelChangedListener() {
        @Override
        public void onModelChanged() {
            if (m_Tasks != null) {
                final Route l_Route = m_Tasks.getRouteGuidanceTask().getActiveRoute();
                if (l_Route != null) {
                    if (l_Route.isABRoute()) {
                        m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_TIME_DISTANCE_MODE, NavEtaPanelView$EtaPanelTimeDistanceMode.REMAINING_DISTANCE);
                        RouteSummary l_Summary = l_Route.getRouteSummary();
                        if (l_Summary == null) {
                            throw new IllegalStateException("TaskKit Route With No Summary");
                        } else {
                            List<Integer> viaPoints = l_Summary.getViaPointRouteOffsets();
                            // get the ETA configuration
                            NavHomeView.EtaPanelDetails l_EtaPanelDetails = (NavHomeView.EtaPanelDetails) m_Model.getEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS);

                            RouteGuidanceTask l_RGtask = m_Tasks.getRouteGuidanceTask();
                            int l_RouteDistance = l_RGtask.getTravelDistance();
                            int l_RouteTime = l_Summary.getTravelTime();
                            int l_Distance;
                            int l_Time;
                            if (!viaPoints.isEmpty() && NavHomeView.EtaPanelDetails.SHOW_WAYPOINT.equals(l_EtaPanelDetails)) {
                                m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_SUBMODE, NavEtaPanelView$EtaPanelSubMode.REMAININGTIME_WITH_WAYPOINT);
                                l_Distance = viaPoints.get(0);
                                l_Time = (int) (((float) l_Distance / l_RouteDistance) * l_RouteTime);
                            } else {
                                m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_SUBMODE, NavEtaPanelView$EtaPanelSubMode.REMAININGTIME_WITH_CLOCK);
                                l_Time = l_RouteTime;
                                l_Distance = l_RouteDistance;
                            }
                            Pair<String, String> l_RemainingDistance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(m_Context),
                                    l_Distance, m_FormatterType);
                            m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_VALUE, l_RemainingDistance.first);
                            m_Model.putString(NavHomeView.Attributes.REMAINING_DISTANCE_UNIT, l_RemainingDistance.second);
                            Pair<String, String> l_TimeRemaining = TimeDurationFormattingUtil.toFormattedDurationString(m_Context, l_Time);
                            m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_VALUE, l_TimeRemaining.first);
                            m_Model.putString(NavHomeView.Attributes.REMAINING_TIME_UNIT, l_TimeRemaining.second);
                            m_Model.putString(NavHomeView.Attributes.ARRIVAL_TIME_ZONE, "");
                        }

                    } else {
                        updateEtaPanel();
                    }
                }
            }
        }
    };

    /**
     * Takes the head before and after inserting the controller, and only when the head changed
     * does it call onPrepareNewState on the old head and showView on the new one; a lower-priority
     * request just waits in the queue.
     */
    @Override
    public void onRouteBarStateChangedRequest(final RouteBarStateController p_Controller) {
        // Coming in here has three possibilities:
        // 1. Controller is the most important one in the queue
        //    stack is (1) | (2) | (3) -> onRouteBarStateChanged from 3 -> Save 3, use 1
        // 2. Controller is below in prio, i.e. it is being queued.
        //    In this case we don't do anything so we need to not set the RouteBarState and leave everything as it is.
        //    stack is (1) | (2) | (3)-> onRouteBarStateChanged from 1 -> Nothing is changed.
        //
        // 3. Controller is replacing whatever is visible atm.
        //    Current whatever is on screen stack is (1) | (2) -> onRouteBarStateChanged from 3
        //    now we need to return 3
        RouteBarStateController previous = m_StateQueue.peek();
        if (Log.entryEnabled) {
            if (previous != null) {
                String message = "onRouteBarStateChangedRequest " + p_Controller.getState() + " current is " + previous.getState();
            } else {
                String message = "onRouteBarStateChangedRequest " + p_Controller.getState();
            }
        }
        // A controller may be queued once; a second request without finishing throws.
        if (m_StateQueue.contains(p_Controller)) {
            if (Log.errorEnabled) {
                String message = "Trying to activate controller " + p_Controller.getState() + " twice!";
            }
            throw new IllegalStateException("Controller trying to activate twice");
        }
        if (Log.debugEnabled) {
            String message = "adding [" + p_Controller.toString() + "] [" + p_Controller.getState() + "] to the queue...";
        }
        m_StateQueue.add(p_Controller);
        if (Log.debugEnabled) {
            String message = "Current queue size [" + m_StateQueue.size() + "]";
        }
        for (RouteBarStateController item : m_StateQueue) {
            if (Log.debugEnabled) {
                String message = "  Controller [" + item.toString() + "]";
            }
            if (Log.debugEnabled) {
                String message = "       state [" + item.getState() + "]";
            }
            if (Log.debugEnabled) {
                String message = "       prio  [" + item.getState().getPriority() + "]";
            }
        }
        RouteBarStateController current = m_StateQueue.peek();

        if (previous != null && Log.debugEnabled) {
            String message = "Current - state[" + previous.getState() + "] prio[" + previous.getState().getPriority() + "]";
        }
        if (current != null && Log.debugEnabled) {
            String message = "Next    - state[" + current.getState() + "] prio[" + current.getState().getPriority() + "]";
        }

        // E.g. head priority 3 and a request with priority 1: the new controller becomes head, the
        // old head is prepared for the change, then the new view is shown.
        if (current != previous && current != null) {
            if (previous == null) {
                if (Log.debugEnabled) {
                    String message = "... switching to " + current.getState();
                }
            } else {
                previous.onPrepareNewState();
                if (Log.debugEnabled) {
                    String message = "... switching from " + previous.getState() + " to " + current.getState();
                }
            }
            current.showView();
        }
    }



    @Override
    public void onRouteBarStateChangedFinished(final RouteBarStateController p_Controller) {
        // Coming in here has three possibilities:
        // 1. The controller which wasn't visible at all and just a lower priority so it is just removed from the queue
        //    stack is (1) | (2) | (3)-> onRouteBarStateChangedFinished from 3 -> (no changes)
        //
        // 2. Controller is below in prio, also just remove from the queue
        //    stack is (1) | (2) | (3) -> onRouteBarStateChangedFinished from 1 -> (no changes) -> if (3) dies then use (2)
        //
        // 3. Controller is on top so (2) is now visible, or nothing is visible
        //    Current stack is (1) | (2) -> onRouteBarStateChangedFinished from 2 -> Set 1 or Nothing to visible.

        if (Log.entryEnabled) {
            // Removes the controller and shows whichever controller is then at the head, or hides
            // the bar when none remains.
            String message = "onRouteBarStateChangedFinished " + p_Controller.getState();
        }
        // Finishing a controller that is not queued throws, which also catches a second finish.
        if (!m_StateQueue.contains(p_Controller)) {
            if (Log.errorEnabled) {
                String message = "Trying to finish a controller " + p_Controller.getState() + " which isn't in the queue";
            }
            throw new IllegalStateException("Trying to finish a controller " + p_Controller.getState() + " which isn't in the queue");
        }

        // The head is read before removal so the code can tell whether the visible controller was
        // the one removed.
        RouteBarStateController previous = m_StateQueue.peek();
        m_StateQueue.remove(p_Controller);
        RouteBarStateController current = m_StateQueue.peek();
        // An empty queue hides both the route bar and the ETA panel.
        if (current == null) {
            m_Model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.GONE);
            m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.GONE);
        } else {
            // If a lower controller finished, the head is unchanged and nothing is shown again;
            // unlike a request, no onPrepareNewState call is made here.
            if (current != previous) {
                if (previous != null && Log.debugEnabled) {
                    String message = "... switching from " + previous.getState() + " to " + current.getState();
                }
                current.showView();
            }
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings p_Settings, final String p_Key) {
        // Three settings are observed:
        // destination or waypoint ETA, distance units (miles/kilometers) and the route bar details
        if (p_Key.equals("com.obsatro.navui.setting.RouteBarDetails.DestinationorStop")) {
            // Unlike setRouteTask, a change of this setting always overwrites the model's choice;
            // no direct updateEtaPanel call is made for this key.
            SystemSettingsConstants$RouteBarETAMode l_ObservedWaypointMode = SettingsUtils.getListSetting(p_Settings, "com.obsatro.navui.setting.RouteBarDetails.DestinationorStop",
                    SystemSettingsConstants$RouteBarETAMode.class);
            if (SystemSettingsConstants$RouteBarETAMode.DESTINATION.equals(l_ObservedWaypointMode)) {
                m_EtaPanelDetails = NavHomeView.EtaPanelDetails.SHOW_DESTINATION;
            } else {
                m_EtaPanelDetails = NavHomeView.EtaPanelDetails.SHOW_WAYPOINT;
            }
            m_Model.putEnum(NavHomeView.Attributes.ETA_PANEL_DETAILS, m_EtaPanelDetails);
        } else if (p_Key.equals("com.obsatro.navui.setting.Distance")) {
                m_DistanceSpeedUnits = SettingsUtils.getListSetting(p_Settings,
                        "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
                // Without a known country the formatter is picked from the units alone with a null
                // country code.
                if (m_CurrentCountry != null) {
                    m_FormatterType = DistanceFormattingUtil.FormatterType.getFormatterType(
                            m_DistanceSpeedUnits,
                            m_CurrentCountry.getCountryCode()); // distance

                } else {
                    m_FormatterType = DistanceFormattingUtil.FormatterType.getFormatterType(
                            m_DistanceSpeedUnits, null);
                }
                // Re-renders so the distance text uses the new formatter.
                updateEtaPanel(); // re-render because of changed setting
        } else if (p_Key.equals("com.obsatro.navui.setting.RouteBarDetails")) {
            // Re-read so the next updateEtaPanel picks the new distance, time or both mode.
            m_RouteBarDetails = SettingsUtils.getListSetting(p_Settings, "com.obsatro.navui.setting.RouteBarDetails",
                    SystemSettingsConstants$RouteBarDetails.class);
            updateEtaPanel();
        }
    }

    /**
     * Updates the model with the current time. The time panel is made visible only for a valid time
     * and when no junction view is shown; an invalid time hides it.
     */
    final void updateCurrentTime() {
        // Reads m_ClockModel, so this is only called after the clock setting enabled it in
        // setRouteTask.
        final long l_Millis = m_ClockModel.getLong(SystemClockObservable$Attributes.TIME_CHANGE);
        final Pair<String, String> l_PairTimeFormat = TimeFormattingUtil.toFormattedTimeString(m_Context, l_Millis);

        // A null pair or empty time text hides the panel.
        if (l_PairTimeFormat != null && ComparisonUtil.isNotEmpty(l_PairTimeFormat.first)) {
            final RouteBarStateController l_Controller = m_StateQueue.peek();
            // A null visibility is not FALSE, so it is never switched on from null; it is also
            // left hidden while a junctions view controller heads the queue, though the time text
            // below is still updated.
            if (Boolean.FALSE.equals(m_Model.getBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY))// if not visible
                    && !(l_Controller instanceof JunctionsViewStateController)) { // and not in Junctions View
                if (Log.debugEnabled) {
                    String message = "Populate CurrentTimePanel, valid time format received: " + l_PairTimeFormat.first;
                }
                m_Model.putBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY, true);
            }
            m_Model.putCharSequence(NavHomeView.Attributes.CURRENT_TIME_VALUE, l_PairTimeFormat.first);
            m_Model.putCharSequence(NavHomeView.Attributes.CURRENT_TIME_SUFFIX, l_PairTimeFormat.second);
        } else {
            m_Model.putBoolean(NavHomeView.Attributes.CURRENT_TIME_VISIBILITY, false);
        }

    }

}
