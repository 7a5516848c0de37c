/*
 * Drives the route bar's zoomed-in decision-point state for alternative routes. Listeners on the
 * guidance, elements and planning tasks do not touch the model's decision-point values directly;
 * they post numbered messages to one Handler. Its callback reads the shared decision point,
 * progress offset and decide-by-steering flag, so those updates run in posting order on the
 * handler's thread. Each alternative route met at a decision point is recorded by id with a
 * rejected flag, which keeps a rejected alternative from reopening the state and is saved to and
 * restored from the instance bundle. setUp must run before tearDown, since tearDown unregisters
 * from the tasks that setUp obtained.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.promptkit.AudioAlerts$AlertType;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.DecisionPointType;
import com.obsatro.navui.viewkit.NavAlternativeRouteMessageView;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import com.obsatro.navui.viewkit.NavEtaPanelView$DividerState;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

/**
 * The DecisionPointStateController class is responsible for controlling the behavior of the route
 * bar in the zoomed in decision point state.
 */
public class DecisionPointStateController extends RouteBarStateBaseController implements NavOnClickListener, SystemSettings.OnSettingChangeListener,
        RouteElementsTask.DecisionPointListener, RouteGuidanceTask.ActiveRouteListener,
        RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$RouteProgressListener, RoutePlanningTask.RoutePlanningProposalListener,
        NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener {
    /**
     * Accepts a route only when it exists and has a non-null, strictly negative time difference; a
     * route with no time difference passes neither this filter nor the faster one.
     */
    private static final DecisionPointStateController$Filter<Route> slowerRouteFilter = new DecisionPointStateController$Filter<Route>() {
        @Override
        public boolean on(Route route) {
            boolean result = false;
            if (route != null) {
                Integer timeDiff = route.getTimeDifference();
                if (timeDiff != null && timeDiff.intValue() < 0) {
                    result = true;
                }
            }
            return result;
        }
    };
    /**
     * Accepts a non-null route whose time difference is zero or positive, so an equal-time
     * alternative counts as faster, matching the timeDiff < 0 test used for decision points.
     */
    private static final DecisionPointStateController$Filter<Route> fasterRouteFilter = new DecisionPointStateController$Filter<Route>() {
        @Override
        public boolean on(Route route) {
            boolean result = false;
            if (route != null) {
                Integer timeDiff = route.getTimeDifference();
                if (timeDiff != null && timeDiff.intValue() >= 0) {
                    result = true;
                }
            }
            return result;
        }
    };

    /**
     * One holder per alternative route id met at a decision point, in the order first met. onClick
     * replaces the last one with a rejected copy, PASSED updates remove entries, and a null or
     * forced active route clears them all.
     */
    private ArrayList<AlternativeRouteHolder> alternativeRouteHolders;
    private SystemSettingsConstants.DistanceSpeedUnits distanceSpeedUnits;
    /**
     * Read by the handler callback; while false, every posted message is left unhandled, though
     * listeners still record holders and post messages.
     */
    boolean decideBySteering;
    private final Handler handler;
    /**
     * Current decision point shared with the handler callback; message 2 sets it and finishState
     * clears it.
     */
    RouteElementsTask.DecisionPoint decisionPoint;
    private RouteElementsTask routeElementsTask;
    RoutePlanningTask routePlanningTask;
    private RouteGuidanceTask routeGuidanceTask;
    private final SystemSettings settings;
    /**
     * Route offset from which the distance to the decision point is measured; message 2 sets it
     * from the decision point, and route progress updates then replace it.
     */
    int routeProgressOffset;
    UnitsConversion.Units units;

    protected DecisionPointStateController(AppContext context) {
        super(context);
        // The Handler is built on the constructing thread's looper, so every message below is
        // processed in order on that thread.
        this.handler = new Handler(new DecisionPointStateController$DecisionPointControllerCallback(this));
        this.routeElementsTask = null;
        this.routeGuidanceTask = null;
        this.routePlanningTask = null;
        this.decisionPoint = null;
        this.alternativeRouteHolders = new ArrayList();
        this.units = UnitsConversion.Units.KILOMETERS_METERS;
        this.distanceSpeedUnits = null;
        this.settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.ZOOMED_IN_DECISION_POINT;
    }

    @Override
    public void setUp(Context context, RouteController$RouteTaskInterface interf, Model<NavHomeView.Attributes> model) {
        super.setUp(context, interf, model);
        this.distanceSpeedUnits = SettingsUtils.getListSetting(this.settings,
                "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        this.routeElementsTask = interf.getRouteElementsTask();
        this.routeGuidanceTask = interf.getRouteGuidanceTask();
        this.routePlanningTask = interf.getRoutePlanningTask();
        // Units depend on both the distance setting and the current country, and are recomputed
        // when the country changes; the guidance task must already report a current country here.
        this.units = UnitsConversion.getUnits(this.distanceSpeedUnits, this.routeGuidanceTask.getCurrentCountry().getCountryCode());
        this.routeGuidanceTask.addCurrentCountryListener(this);
        this.routeGuidanceTask.addActiveRouteListener(this);
        this.routeGuidanceTask.addRouteProgressListener(this);
        this.routeElementsTask.addDecisionPointListener(this);
        this.routePlanningTask.addRoutePlanningProposalListener(this);
    }

    @Override
    public void tearDown() {
        // Pending messages are dropped before the tasks are nulled, because a queued 1 or 2 would
        // otherwise call getAlternativeRouteIndex with a null planning task and throw.
        this.handler.removeMessages(4);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        this.handler.removeMessages(1);
        this.routeGuidanceTask.removeCurrentCountryListener(this);
        this.routeGuidanceTask.removeActiveRouteListener(this);
        this.routeGuidanceTask.removeRouteProgressListener(this);
        this.routeElementsTask.removeDecisionPointListener(this);
        this.routePlanningTask.removeRoutePlanningProposalListener(this);
        clearDecisionPointAttributes();
        this.routeGuidanceTask = null;
        this.routeElementsTask = null;
        this.routePlanningTask = null;
        super.tearDown();
    }

    @Override
    public void onCreateTasks() {
        super.onCreateTasks();
        // The feature flag defaults to false when unset and is kept current through the change
        // listener registered next, which onReleaseTasks removes.
        this.decideBySteering = this.settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false);
        this.settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.DecideBySteering");
        if (Log.debugEnabled) {
            new StringBuilder("decide by steering is ").append(this.decideBySteering ? "enabled" : "disabled");
        }
    }

    @Override
    public void onReleaseTasks() {
        super.onReleaseTasks();
        this.settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.feature.DecideBySteering");
    }

    @Override
    public void onSettingChanged(SystemSettings system, String key) {
        // Only the decide-by-steering key is registered, so the key argument is not checked and
        // the flag is simply reread.
        this.decideBySteering = system.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering", false);
        if (Log.debugEnabled) {
            new StringBuilder("change: decide by steering is ").append(this.decideBySteering ? "enabled" : "disabled");
        }
    }

    @Override
    public void showView() {
        Visibility etaPanelViewVisibility;
        // The ETA panel is shown only while guidance has an active route; after tearDown, the null
        // task also hides it.
        if (this.routeGuidanceTask == null || this.routeGuidanceTask.getActiveRoute() == null) {
            etaPanelViewVisibility = Visibility.GONE;
        } else {
            etaPanelViewVisibility = Visibility.VISIBLE;
        }
        this.model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.ZOOMED_IN_DECISION_POINT);
        this.model.putBoolean(NavHomeView.Attributes.ETA_PANEL_ENABLED_STATE, true);
        this.model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, etaPanelViewVisibility);
        this.model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        this.model.addModelCallback(NavHomeView.Attributes.DECISION_POINT_CLICK_LISTENER, this);
        boolean audioPromptEnabled = this.settings.getBoolean("com.obsatro.navui.setting.feature.DecideBySteering.audioprompt", true);
        // Requires a non-null decision point and planning task, since getAlternativeRouteIndex
        // throws when either is null.
        DecisionPointType decisionPointType = getDecisionPointType(this.routePlanningTask, this.decisionPoint);
        // A faster alternative plays the alert even with the audio prompt setting off; other types
        // play it only when that setting is on, which defaults to true. A ready prompt kit is
        // needed in both cases.
        if (audioPromptEnabled || decisionPointType == DecisionPointType.ALTERNATIVE_FASTER) {
            PromptContext promptContext = this.appContext.getPromptKit();
            if (promptContext != null && promptContext.isReady()) {
                promptContext.playAlert(AudioAlerts$AlertType.ALTERNATIVE_ROUTE);
            }
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ZOOMED_IN_DECISION_POINT_IN_ROUTEBAR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (Log.debugEnabled) {
            new StringBuilder("onSaveInstanceState() list").append(Arrays.toString(this.alternativeRouteHolders.toArray()));
        }
        // The holder list is stored as a parcelable list so rejections survive recreation; restore
        // replaces it only when the key is present.
        outState.putParcelableArrayList("decisionpointcontroller-route-holder-array-list-key", this.alternativeRouteHolders);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (Log.debugEnabled) {
            new StringBuilder("onRestoreInstanceState() [").append(savedInstanceState).append("]");
        }
        if (savedInstanceState.containsKey("decisionpointcontroller-route-holder-array-list-key")) {
            this.alternativeRouteHolders = savedInstanceState.getParcelableArrayList("decisionpointcontroller-route-holder-array-list-key");
        }
    }

    /**
     * Posts store (2), refresh (1) and show (3) in that order. The callback relies on this: the
     * refresh needs the point stored by 2, and a finish from 2 removes the 1 and 3 queued behind
     * it.
     */
    private void postDecisionPointMessages(RouteElementsTask.DecisionPoint activeDecisionPoint) {
        this.handler.sendMessage(this.handler.obtainMessage(2, activeDecisionPoint));
        this.handler.sendMessage(this.handler.obtainMessage(1, activeDecisionPoint));
        this.handler.sendMessage(this.handler.obtainMessage(3, activeDecisionPoint));
    }

    @Override
    public void onRouteProgress(Route route, int currentRouteSegmentIndex, int currentSegmentOffset, RouteGuidanceTask$RouteProgressListener$ETA eta,
            int routeOffset, int newETAduration, List<RouteGuidanceTask$RouteProgressListener$ETA> stopEtas) {
        if (isInState() && route != null) {
            // A refresh is posted only while this state is active and only when the offset has
            // moved, so unchanged progress does not repaint the distance.
            if (this.routeProgressOffset != routeOffset) {
                this.routeProgressOffset = routeOffset;
                this.handler.sendMessage(this.handler.obtainMessage(1));
            }
        }
    }

    private static DecisionPointStateController$InternalType getInternalType2(RoutePlanningTask currentRoutesTask,
            RouteElementsTask.DecisionPoint decisionPoint) {
        if (Log.debugEnabled) {
            new StringBuilder("getInternalType() decisionPoint[").append(decisionPoint).append("]");
        }
        int timeDiff = decisionPoint.timeDifference();
        if (Log.debugEnabled) {
            new StringBuilder("alternative route time diff[").append(timeDiff).append("]");
        }
        // A time difference of zero counts as faster, in line with the two filters.
        boolean slower = timeDiff < 0;
        // Rank of this alternative among alternatives of the same sign, in creation order; -1
        // means it is not among the planned alternatives, which gives INVALID.
        int alternativeRouteIndex = getAlternativeRouteIndex(currentRoutesTask, decisionPoint);
        if (alternativeRouteIndex == -1) {
            if (Log.warningEnabled) {
                new StringBuilder("alternative route index[").append(alternativeRouteIndex).append("]");
            }
            return DecisionPointStateController$InternalType.INVALID;
        }
        if (Log.debugEnabled) {
            new StringBuilder("slower[").append(slower).append("] alternativeRouteIndex[").append(alternativeRouteIndex).append("]");
        }
        // Only slower alternatives are split by rank: a time difference of -120 with rank 1 gives
        // SLOWER_SECONDARY, rank 0 gives SLOWER_PRIMARY, and any faster rank gives FASTER.
        if (slower) {
            return alternativeRouteIndex > 0 ? DecisionPointStateController$InternalType.SLOWER_SECONDARY
                    : DecisionPointStateController$InternalType.SLOWER_PRIMARY;
        }
        return DecisionPointStateController$InternalType.FASTER;
    }

    static DecisionPointType getDecisionPointType(RoutePlanningTask currentRoutesTask, RouteElementsTask.DecisionPoint decisionPoint) {
        if (Log.debugEnabled) {
            new StringBuilder("getType() decisionPoint[").append(decisionPoint).append("]");
        }
        DecisionPointStateController$InternalType internalType = getInternalType2(currentRoutesTask, decisionPoint);
        // INVALID maps to null, which callers treat as no valid alternative; the default branch is
        // reached only by a constant not listed here.
        switch (internalType) {
            case FASTER:
                return DecisionPointType.ALTERNATIVE_FASTER;
            case SLOWER_PRIMARY:
                return DecisionPointType.ALTERNATIVE_SLOWER_PRIMARY;
            case SLOWER_SECONDARY:
                return DecisionPointType.ALTERNATIVE_SLOWER_SECONDARY;
            case INVALID:
                return null;
            default:
                throw new IllegalArgumentException("Unknown internal type. Got[" + internalType + "]");
        }
    }

    /**
     * Same mapping as getDecisionPointType, but onto divider states, so for the same arguments
     * both results are null or non-null together.
     */
    static NavEtaPanelView$DividerState getDividerState2(RoutePlanningTask currentRoutesTask, RouteElementsTask.DecisionPoint decisionPoint) {
        if (Log.debugEnabled) {
            new StringBuilder("getDividerState() decisionPoint[").append(decisionPoint).append("]");
        }
        DecisionPointStateController$InternalType internalType = getInternalType2(currentRoutesTask, decisionPoint);
        switch (internalType) {
            case FASTER:
                return NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_FASTER;
            case SLOWER_PRIMARY:
                return NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_SLOWER_PRIMARY;
            case SLOWER_SECONDARY:
                return NavEtaPanelView$DividerState.TIME_DIFF_ALTERNATIVE_SLOWER_SECONDARY;
            case INVALID:
                return null;
            default:
                throw new IllegalArgumentException("Unknown internal type. Got[" + internalType + "]");
        }
    }

    private static int getAlternativeRouteIndex(RoutePlanningTask currentRoutesTask, RouteElementsTask.DecisionPoint decisionPoint) {
        if (Log.debugEnabled) {
            new StringBuilder("getIndexOfRoute() decisionPoint[").append(decisionPoint).append("]");
        }
        // Null inputs raise an exception rather than returning -1, so callers must not query after
        // tearDown has nulled the task or with a cleared decision point.
        if (currentRoutesTask == null) {
            throw new NullPointerException("Null RoutePlanningTask");
        } else if (decisionPoint == null) {
            throw new NullPointerException("Null Route");
        } else {
            if (Log.debugEnabled) {
                new StringBuilder("alternative route time diff[").append(decisionPoint.timeDifference()).append("]");
            }
            // The decision point's own sign picks the filter, so the rank is counted only among
            // routes of the same kind.
            DecisionPointStateController$Filter<Route> acceptedRouteFilter = decisionPoint.timeDifference() < 0 ? slowerRouteFilter : fasterRouteFilter;
            // Alternatives are ranked in creation order, and an empty list returns -1 at once.
            // Example: A(+60), B(−30), C(−90) and a decision point for C with −90 filter to [B,
            // C], so C's index is 1.
            List<Route> routes = currentRoutesTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.CREATION_ORDER);
            if (routes.isEmpty()) {
                return -1;
            }
            if (Log.debugEnabled) {
                new StringBuilder("created order ").append(Arrays.toString(routes.toArray()));
            }
            List<Route> filteredRoute = new ArrayList();
            for (Route route : routes) {
                if (acceptedRouteFilter.on(route)) {
                    filteredRoute.add(route);
                }
            }
            long routeId = decisionPoint.getRouteId();
            if (Log.debugEnabled) {
                new StringBuilder("filtered ").append(Arrays.toString(filteredRoute.toArray()));
            }
            int size = filteredRoute.size();
            // Routes are matched by id, and the first hit wins, so duplicate ids resolve to the
            // earliest one.
            for (int i = 0; i < size; i++) {
                if (filteredRoute.get(i).getId() == routeId) {
                    return i;
                }
            }
            // Also reached when the route's id is present but its time difference has the other
            // sign or is null, since the filter excluded it.
            return -1;
        }
    }

    @Override
    public void onCurrentCountryChanged(Country country) {
        // Keeps units in step with the country so later refreshes format distances accordingly;
        // strings already shown change only at the next refresh.
        this.units = UnitsConversion.getUnits(this.distanceSpeedUnits, country.getCountryCode());
    }

    @Override
    protected final void finishState() {
        // Clears the point and drops pending refresh (1) and show (3) messages so a finished state
        // is not redrawn or requested again; queued 2 and 4 messages stay.
        this.decisionPoint = null;
        this.handler.removeMessages(3);
        this.handler.removeMessages(1);
        clearDecisionPointAttributes();
        // Attributes are cleared in every case, but the base finish runs only while this state is
        // active, so it is skipped when another state is current.
        if (isInState()) {
            super.finishState();
        }
    }

    /**
     * Empties the distance and time strings, resets the on-screen flag and unregisters the click
     * callback that showView added.
     */
    private void clearDecisionPointAttributes() {
        this.model.putString(NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_VALUE, "");
        this.model.putString(NavHomeView.Attributes.DECISION_POINT_DISTANCE_TO_NEXT_DECISION_POINT_UNIT, "");
        this.model.putString(NavHomeView.Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_VALUE, "");
        this.model.putString(NavHomeView.Attributes.DECISION_POINT_TIME_DIFFERENCE_OF_NEXT_DECISION_POINT_UNIT, "");
        this.model.putString(NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_VALUE, "");
        this.model.putString(NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_UNIT, "");
        this.model.putBoolean(NavHomeView.Attributes.DECISION_POINT_IS_ON_SCREEN, false);
        this.model.removeModelCallback(NavHomeView.Attributes.DECISION_POINT_CLICK_LISTENER, this);
    }

    @Override
    public void onActiveRoute(Route route) {
        if (Log.entryEnabled) {
            new StringBuilder("onActiveRoute [").append(route).append("]");
        }
        // A null or forced active route forgets every recorded alternative, rejections included,
        // and leaves the state.
        if (route == null || route.isForced()) {
            this.alternativeRouteHolders.clear();
            finishState();
        }
    }

    @Override
    public void onAcceptAlternativeRoute() {
    }

    @Override
    public void onRejectAlternativeRoute() {
    }

    @Override
    public void onRouteProposed(Route proposedRoute, EnumSet<Road.RoadType> roadTypesAvoided) {
    }

    @Override
    public void onAlternativeRouteProposed(Route alternativeRoute, RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType,
            int firstLatLongIndex) {
        if (Log.entryEnabled) {
            new StringBuilder("onAlternativeRouteProposed() route[").append(alternativeRoute).append("] ProposalType[").append(proposalType).append(
                    "] diff[").append(firstLatLongIndex).append("]");
        }
    }

    private int findRouteIndex(long aRouteId) {
        // Linear search by id that returns -1 when the id is absent or the list is empty.
        if (this.alternativeRouteHolders.isEmpty()) {
            return -1;
        }
        int size = this.alternativeRouteHolders.size();
        for (int i = 0; i < size; i++) {
            if (this.alternativeRouteHolders.get(i).routeId == aRouteId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onAlternativeRouteUpdate(Route alternativeRoute, RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType) {
        if (Log.entryEnabled) {
            new StringBuilder("onAlternativeRouteUpdate() route[").append(alternativeRoute).append("] UpdateType[").append(updateType).append("]");
        }
        // Only PASSED updates matter, and only once some alternative has been recorded; the passed
        // route's holder is removed if found.
        if (!this.alternativeRouteHolders.isEmpty() && updateType == RoutePlanningTask.RoutePlanningProposalListener.UpdateType.PASSED) {
            long routeId = alternativeRoute.getId();
            int index = findRouteIndex(routeId);
            boolean removed = false;
            if (index != -1) {
                removed = this.alternativeRouteHolders.remove(index) != null;
            }
            if (removed) {
                if (Log.debugEnabled) {
                    new StringBuilder("PASSED and removed [").append(routeId).append("]");
                }
            } else if (Log.warningEnabled) {
                new StringBuilder("PASSED [").append(routeId).append("] was not in the list");
            }
            // A finish (4) is posted even when the passed route was not recorded; like every
            // message, it is ignored while decide-by-steering is off.
            this.handler.sendMessage(this.handler.obtainMessage(4));
        }
    }

    @Override
    public void onRoutePlanningFailed(int errorCode, EnumSet<Road.RoadType> amendedRoadTypesToAvoid) {
    }

    @Override
    public void onClick(View view) {
        if (this.model != null) {
            if (!this.alternativeRouteHolders.isEmpty()) {
                // Marks the most recently added holder as rejected by replacing it with a rejected
                // copy holding the same id, so later approach updates for that route post nothing;
                // the state is then left.
                AlternativeRouteHolder route = this.alternativeRouteHolders.remove(this.alternativeRouteHolders.size() - 1);
                AlternativeRouteHolder temp = new AlternativeRouteHolder(route.routeId, true);
                this.alternativeRouteHolders.add(temp);
            }
            finishState();
        }
    }

    @Override
    public void onDecisionPointApproachUpdated(int offset, List<RouteElementsTask.DecisionPoint> decisionPoints) {
        // The list must be non-null and non-empty; only its first entry, taken as the active
        // decision point, is used.
        if (decisionPoints == null) {
            throw new NullPointerException("decisionPoints List was unexpectedly null");
        }
        if (decisionPoints.isEmpty()) {
            throw new IllegalStateException("decisionPoints List was unexpectedly empty");
        }
        if (Log.debugEnabled) {
            new StringBuilder("onDecisionPointApproachUpdated() currentRouteOffset[").append(offset).append("] decisionPoints[").append(
                    decisionPoints.size()).append("] mList").append(Arrays.toString(this.alternativeRouteHolders.toArray()));
        }
        RouteElementsTask.DecisionPoint activeDecisionPoint = decisionPoints.get(0);
        long routeId = activeDecisionPoint.getRouteId();
        int index = findRouteIndex(routeId);
        // A route id not yet recorded gets a non-rejected holder and the full store, refresh and
        // show sequence.
        if (index == -1) {
            this.alternativeRouteHolders.add(new AlternativeRouteHolder(routeId, false));
            if (Log.debugEnabled) {
                new StringBuilder("New decision point[").append(activeDecisionPoint).append("]");
            }
            postDecisionPointMessages(activeDecisionPoint);
        } else if (index >= 0 ? !this.alternativeRouteHolders.get(index).rejected : true) {
            boolean shownZoomedIn;
            if (this.model != null) {
                Visibility visibility = (Visibility) this.model.getEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY);
                NavRouteBarView$RouteBarState state = (NavRouteBarView$RouteBarState) this.model.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE);
                boolean visible = visibility == Visibility.VISIBLE;
                boolean zoomedIn = state == NavRouteBarView$RouteBarState.ZOOMED_IN_DECISION_POINT;
                shownZoomedIn = visible && zoomedIn;
            } else {
                shownZoomedIn = false;
            }
            // If the zoomed-in route bar is already visible, or a show message is still queued,
            // only a refresh is posted so the state is not requested twice.
            if (shownZoomedIn || this.handler.hasMessages(3)) {
                if (Log.debugEnabled) {
                    new StringBuilder("Existing decision point. Update[").append(activeDecisionPoint).append("]");
                }
                this.handler.sendMessage(this.handler.obtainMessage(1));
                return;
            }
            if (Log.debugEnabled) {
                new StringBuilder("Existing decision point. Updating location not yet shown for decision point[").append(activeDecisionPoint).append(
                        "]");
            }
            // Otherwise the recorded point is neither shown nor about to be, so the whole store,
            // refresh and show sequence is posted again.
            postDecisionPointMessages(activeDecisionPoint);
        }
    }
}
