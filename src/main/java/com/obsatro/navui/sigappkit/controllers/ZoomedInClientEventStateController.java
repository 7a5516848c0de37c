/*
 * Drives the zoomed-in client-event state of the route bar, which shows the next client-event
 * route element once it comes within a horizon that depends on speed limit and units. setUp loads
 * the distance setting and registers for speed limit, country, motion, route progress and
 * upcoming-element changes; tearDown removes the same listeners. Both a new element list and a
 * change in the next-event distance run updateUpcomingElements. That method picks a candidate,
 * calls requestState or finishState, and uses updateRouteLabels to write the distance labels into
 * the model. All element distances are taken relative to the last progress distance, and a click
 * hides the shown element until a different one comes first.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.AlternativeRouteUtil;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

public class ZoomedInClientEventStateController extends RouteBarStateBaseController implements NavOnClickListener, SystemSettings.OnSettingChangeListener, RouteElementsTask.UpcomingRouteElementsChangeListener, RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$CurrentMotionListener, RouteGuidanceTask$CurrentSpeedLimitListener,
        RouteGuidanceTask$RouteProgressListener
{

    /**
     * This is the adapter for the element now on screen, or null when nothing is shown. It is
     * reset in setUp, tearDown and finishState, and its distanceTo is overwritten with
     * progress-relative values.
     */
    private RouteElementAdapter currentElement = null;

    private Country currentCountry;

    /**
     * It defaults to kilometres/metres until the distance setting or the country is read. It
     * selects both the horizon thresholds and the formatter used for labels.
     */
    private UnitsConversion.Units units = UnitsConversion.Units.KILOMETERS_METERS;

    private final SystemSettings settings;

    /**
     * This is read from the distance setting in onSettingChanged and reused by
     * onCurrentCountryChanged to recompute units for a new country.
     */
    private SystemSettingsConstants.DistanceSpeedUnits distanceUnits;

    private String remainingLabel = null;

    /**
     * This is the current speed converted into the active units. While it is 0, no new element is
     * picked up.
     */
    private int currentSpeed = 0;

    /**
     * This is the speed limit in the active units. A value of 0 selects the highway horizon.
     */
    private int speedLimit = 0;

    /**
     * This holds the id of the element the user dismissed by clicking. While that element is the
     * first candidate, the state stays finished. The id is cleared once a different element comes
     * first or none is found.
     */
    private String clickedElementId = null;

    /**
     * This formatter is handed to each RouteElementAdapter. The labels themselves use
     * units.getFormatterType() instead.
     */
    private DistanceFormattingUtil.FormatterType formatterType = null;

    /**
     * It starts as an empty list, so a progress update before any element callback simply finishes
     * the state.
     */
    private Collection<RouteElementsTask.RouteElement> upcomingElements = Collections.emptyList();
    /**
     * This is the last nextEventDistance seen from route progress, subtracted from each element's
     * distanceTo. For example, an element at 1200 with progress 300 is treated as 900 away.
     */
    private int progressDistance;

    /**
     * Constructs a new ZoomedInClientEventStateController.
     * 
     * @param context
     *            the {@link AppContext}
     */
    public ZoomedInClientEventStateController(AppContext context) {
        super(context);
        settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        // Until setUp reads the distance setting, the formatter assumes kilometres with no
        // country.
        this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS, null);
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.ZOOMED_IN_CLIENT_EVENT;
    }

    @Override
    public void setUp(Context ctx, RouteController$RouteTaskInterface routeTaskInterface, Model<NavHomeView.Attributes> routeBarModel) {
        super.setUp(ctx, routeTaskInterface, routeBarModel);
        // Calling the handler directly before registering fills distanceUnits, units and
        // formatterType, so labels are formatted correctly before any setting change is reported.
        onSettingChanged(settings, "com.obsatro.navui.setting.Distance");
        settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        RouteGuidanceTask routeGuidanceTask = routeTaskInterface.getRouteGuidanceTask();
        routeGuidanceTask.addCurrentSpeedLimitListener(this);
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addCurrentMotionStateListener(this);
        routeGuidanceTask.addRouteProgressListener(this);
        routeTaskInterface.getRouteElementsTask().addUpcomingRouteElementsChangeListener(this);
        remainingLabel = context.getString(R.string.navui_zoomed_in_traffic_incident_remaining);
        // Clearing the element here keeps an element from an earlier setup from being treated as
        // the current one.
        currentElement = null;
    }

    @Override
    public void tearDown() {
        // These removals mirror the registrations in setUp. super.tearDown runs last, after
        // routeTask has been used to reach the tasks.
        currentElement = null;
        RouteGuidanceTask routeGuidanceTask = routeTask.getRouteGuidanceTask();
        routeGuidanceTask.removeCurrentSpeedLimitListener(this);
        routeGuidanceTask.removeCurrentCountryListener(this);
        routeGuidanceTask.removeCurrentMotionStateListener(this);
        routeGuidanceTask.removeRouteProgressListener(this);
        routeTask.getRouteElementsTask().removeUpcomingRouteElementsChangeListener(this);
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        super.tearDown();
    }

    @Override
    public void showView() {
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.ZOOMED_IN_CLIENT_EVENT);
        model.putBoolean(NavHomeView.Attributes.ETA_PANEL_ENABLED_STATE, true);
        this.model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.VISIBLE);
        this.model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        // The click listener registered here is removed again in finishState.
        this.model.addModelCallback(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER, this);
    }

    /**
     * Fills the distance value and unit, the remaining label and the enhanced label for the
     * element, in one of two phases. It does nothing for a null element.
     */
    private void updateRouteLabels(RouteElementAdapter currentElement) {
        if (currentElement != null) {
            Pair<String, String> dist;
            int distTo = currentElement.distanceTo();

            // The element has been reached, so the remaining part is shown. For example, with
            // distTo -200 and length 1000, 800 remains.
            if (distTo <= 0) { // Already reached element or in progress
                int distRemaining = distTo + currentElement.length();
                dist = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), distRemaining,
                        units.getFormatterType());
                if (ComparisonUtil.isNotEmpty(dist.first) && ComparisonUtil.isNotEmpty(dist.second)) {
                    model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL, remainingLabel);
                } else {
                    // An unformattable remaining distance counts as finished. Setting distanceTo
                    // to -length makes distTo + length equal 0, which updateUpcomingElements then
                    // treats as completed.
                    currentElement.setDistanceTo(-currentElement.length()); // Mark element done
                    model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL, "");
                }
            } else { // pre-progress phase;
                // Before the element is reached, the distance to it is shown and the remaining
                // label is blank.
                dist = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), distTo, units.getFormatterType());
                if (ComparisonUtil.isNotEmpty(dist.first) && ComparisonUtil.isNotEmpty(dist.second)) {
                    model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL, "");
                } else { // distanceTo cannot be formatted, so use the length
                    // If the approach distance cannot be formatted, the element is treated as just
                    // reached: distanceTo becomes 0 and its full length is shown with the
                    // remaining label.
                    currentElement.setDistanceTo(0);
                    int distRemaining = currentElement.length();
                    dist = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), distRemaining,
                            units.getFormatterType());
                    model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL, remainingLabel);
                }
            }

            // For alternative-route elements, the enhanced label combines the message built from
            // parameter0 with the distance difference of the first alternative route. The value
            // stays 0 when there is no planning task or no alternative route.
            if (currentElement.getType() == NavTimelineView.TimelineElementType.ALTERNATIVE_ROUTE) {
                String alternativeTiming = AlternativeRouteUtil.getFormattedRouteMessage(getContext(), (int) currentElement.parameter0());
                RoutePlanningTask routePlanningTask = routeTask.getRoutePlanningTask();
                int timeDiff = 0;
                if (routePlanningTask != null) {
                    final List<Route> alternativeRoutes = routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);
                    if (!alternativeRoutes.isEmpty()) {
                        final Route altRoute = alternativeRoutes.get(0);
                        if ((altRoute != null) && (altRoute.getDistanceDifference() != null)) {
                            timeDiff = altRoute.getDistanceDifference().intValue();
                        }
                    }
                }
                Pair<String,String> baseDistance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(context), Math.abs(timeDiff),
                        units.getFormatterType());
                String diff = baseDistance.first;
                String unit = baseDistance.second;
                // A positive difference gets a "-" prefix and a negative one gets "+"; 0 stays
                // unsigned. For example, 1500 becomes "-" followed by the formatted 1500.
                if (timeDiff > 0) {
                    diff = "-" + diff;
                } else if (timeDiff < 0) {
                    diff = "+" + diff;
                }
                model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_REMAINING_LABEL, "");
                // %n puts the timing message on its own line above the signed value and unit,
                // while the plain remaining label is blanked.
                model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL,
                        String.format("%s%n%s %s", alternativeTiming, diff, unit));
            } else {
                model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_ENHANCED_REMAINING_LABEL, "");
            }
            // The element and dist are written last, using whichever branch above produced dist.
            model.putObject(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_ELEMENT, currentElement);
            model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_VALUE, dist.first);
            model.putString(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_DISTANCE_UNIT, dist.second);
        }
    }

    @Override
    protected final void finishState() {
        // The listener and element are always cleared, but super.finishState runs only while this
        // state is active. A call outside the state therefore resets only the local fields.
        model.removeModelCallback(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_CLICK_LISTENER, this);
        currentElement = null;
        if (this.isInState()) {
            super.finishState();
        }
    }

    @Override
    public void onUpcomingRouteElementsChange(int distTo, Collection<RouteElementsTask.RouteElement> elements) {
        // The list is kept so that onRouteProgress can re-evaluate it when progress changes
        // without a new list.
        this.upcomingElements = elements;
        this.updateUpcomingElements();
    }

    private void updateUpcomingElements() {

        if (ComparisonUtil.collectionIsEmpty(upcomingElements)) { // No elements
            finishState();
            return;
        }

        RouteElementsTask.RouteElement next = null;
        // The first element that is either a client event or the still-active current element is
        // chosen, provided its end has not yet been passed.
        for (RouteElementsTask.RouteElement nextUpcoming : this.upcomingElements) {
            int distToElement = distanceToElement(nextUpcoming);
            // Active means progress lies inside the element. For example, distToElement -100 with
            // length 300 is active.
            boolean active = distToElement <= 0 && distToElement + nextUpcoming.length() > 0;
            boolean isSameCurrentEl = active && currentElement != null && currentElement.routeElementId().compareTo(nextUpcoming.routeElementId()) == 0;
            if (nextUpcoming.getType() == RouteElementsTask$RouteElementType.CLIENT_EVENT || isSameCurrentEl) { // pick first
                // note that active (!) alert elements with currentElement set
                // are good candidate to process;
                // see if we pick this one *or* move along;
                if ((distToElement > 0) || (distToElement + nextUpcoming.length() > 0)) { // ...depending on pre-progress or in-progress
                    next = nextUpcoming;
                    break;
                }
            }
        }

        if (next == null) { // Found nothing upcoming
            clickedElementId = null;
            finishState();
            return;
        }

        // A dismissed element stays dismissed, and clickedElementId is kept so that later updates
        // keep suppressing it.
        boolean upcomingIsSameAsClicked = clickedElementId != null && (next.routeElementId().compareTo(clickedElementId) == 0);
        if (upcomingIsSameAsClicked) {
            finishState();
            return;
        }

        // this is a (new) event that hasn't been clicked: reset;
        clickedElementId = null;
        // This becomes true only when a new element is picked, so requestState is not repeated on
        // later updates of the same element.
        boolean requestState = false;

        if (currentElement == null) {
            // At speed 0 no element is picked, and the flow falls through to finishState below.
            if (currentSpeed > 0) {
                // the horizon depends on the speed limit and the units;
                int nextElementDist = distanceToElement(next);
                // Metric values are 80, 500 and 1000; any other units use 40, 402 and 804.
                final int cityThreshold = units == UnitsConversion.Units.KILOMETERS_METERS ? 80 : 40;
                final int cityHorizon = units == UnitsConversion.Units.KILOMETERS_METERS ? 500 : 402;
                final int hwayHorizon = units == UnitsConversion.Units.KILOMETERS_METERS ? 1000 : 804;

                // For example, in metric with a limit of 50 and the element at 600, no branch
                // matches: the limit is not 0, 600 is above 500, and 50 is not above 80. The
                // method then returns and waits without finishing the state.
                if (speedLimit == 0 && nextElementDist <= hwayHorizon) {
                    currentElement = new RouteElementAdapter(next, settings, this.context, this.formatterType);
                    model.putInt(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE, hwayHorizon);
                    updateRouteLabels(currentElement);
                    requestState = true;
                } else if (speedLimit <= cityThreshold && nextElementDist <= cityHorizon) {
                    currentElement = new RouteElementAdapter(next, settings, this.context, this.formatterType);
                    model.putInt(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE, cityHorizon);
                    updateRouteLabels(currentElement);
                    requestState = true;
                } else if (speedLimit > cityThreshold && nextElementDist <= hwayHorizon) {
                    currentElement = new RouteElementAdapter(next, settings, this.context, this.formatterType);
                    model.putInt(NavHomeView.Attributes.ZOOMED_IN_CLIENT_EVENT_HORIZON_DISTANCE, hwayHorizon);
                    updateRouteLabels(currentElement);
                    requestState = true;
                } else {
                    // not within the horizon yet
                    return;
                }
            }
        }
        else {
            // A matching id refreshes the element and its progress-relative distance. A different
            // id drops the element, which leads to finishState below.
            if (currentElement.routeElementId().compareTo(next.routeElementId()) == 0) { // update
                currentElement.setRouteElement(next);
                int distTo = distanceToElement(next);
                currentElement.setDistanceTo(distTo);
                updateRouteLabels(currentElement);
            } else {
                currentElement = null;
            }
        }

        if (currentElement != null) {
            // Check if event has been completed; if so, call finish state, otherwise request it
            final int distTo = currentElement.distanceTo();
            // The state is kept while the element is ahead or partly remaining. requestState is
            // called only when the element was newly picked in this call.
            if (distTo > 0 || (distTo + currentElement.length() > 0)) { // In progress or remaining distance updated
                if (requestState) {
                    requestState();
                }
                return;
            }
            // Already at end of element, no point showing the UI
        }

        // This point is reached when the element was dropped, when nothing was picked at speed 0,
        // or when the element's end has been passed.
        finishState(); // cut off
    }

    @Override
    public void onCurrentCountryChanged(Country country) {
        // A null country is ignored. Units and formatter are recomputed from the current setting,
        // and labels are refreshed only while the state is shown.
        if (country != null) {
            this.currentCountry = country;
            this.units = UnitsConversion.getUnits(distanceUnits, country.getCountryCode());
            this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(distanceUnits, country.getCountryCode());
            if (isInState()) {
                updateRouteLabels(currentElement); // update labels with new units
            }
        }
    }

    @Override
    public void onCurrentMotionStateChanged(CurrentMotion currentMotionState, boolean locationFix) {
        currentSpeed = UnitsConversion.getSpeed(currentMotionState.getCurrentSpeed(), units);
    }

    @Override
    public void onCurrentSpeedLimitChanged(int currentSpeed) {
        // The incoming limit is converted into the active units so that it can be compared with
        // the horizon thresholds.
        speedLimit = UnitsConversion.getSpeedLimit(currentSpeed, units);
    }

    @Override
    public void onCurrentSpeedLimitWillChangeSoon(int newSpeedLimit, int distanceMeters, int approxTimeSec) {
        // ignored;
    }

    @Override
    public void onClick(View view) {
        if (currentElement != null) {
            // Remembering the id stops the next update from showing the same element again.
            clickedElementId = currentElement.routeElementId();
            finishState();
        }
    }

    @Override
    public void onSettingChanged(SystemSettings settings, String key) {
        // Only the distance key is handled. Without a known country, null is passed as the country
        // code.
        if (key.equals("com.obsatro.navui.setting.Distance")) {
            this.distanceUnits = SettingsUtils.getListSetting(settings, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
            if (currentCountry != null) {
                this.units = UnitsConversion.getUnits(this.distanceUnits, currentCountry.getCountryCode());
            } else {
                this.units = UnitsConversion.getUnits(this.distanceUnits, null);
            }
            // Only the units and formatter change here; the labels on screen are not refreshed,
            // unlike in onCurrentCountryChanged.
            this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceUnits, currentCountry != null ? currentCountry.getCountryCode() : null);
        }

    }

    @Override
    public void onRouteProgress(Route route, int distanceRemaining, int timeRemaining, RouteGuidanceTask$RouteProgressListener$ETA currentETA, int nextEventDistance, int nextEventType,
            List<RouteGuidanceTask$RouteProgressListener$ETA> etas) {
        // Elements are re-evaluated only when a route is present and the next-event distance has
        // changed, so repeated identical progress reports do nothing.
        if (route != null && this.progressDistance != nextEventDistance) { // Processed distance value changed
            this.progressDistance = nextEventDistance;
            this.updateUpcomingElements(); // Check if we need to update the element
        }
    }

    private int distanceToElement(RouteElementsTask.RouteElement ele) {
        // The result becomes negative once progress passes the element's start.
        return ele.distanceTo() - this.progressDistance;
    }

}
