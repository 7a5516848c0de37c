/*
 * Drives the zoomed-in traffic incident route bar state, which shows the nearest traffic jam ahead
 * of or around the vehicle. Route element, route progress, speed, speed limit, country and
 * settings callbacks update shared fields, and element and progress changes call refreshIncident.
 * refreshIncident picks a jam, decides whether to request or finish the state, and calls
 * updateIncidentDisplay to write distance, label and speeding-warning attributes into the model.
 * setUp must run before any callback because it primes settings and registers listeners, which
 * tearDown removes again. A click dismisses the shown jam until a different one is found.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.controllers.RouteController$RouteTaskInterface;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteElementsTask.UpcomingRouteElementsChangeListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.traffic.TrafficStatus.ProviderType;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.DistanceFormattingUtil.FormatterType;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavHomeView.Attributes;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;
import com.obsatro.navui.viewkit.Visibility;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Controls behaviour of {@link RouteBarState#ZOOMED_IN_TRAFFIC_INCIDENT} RouteBarState. Handles
 * nearby incidents.
 */
public class ZoomedInTrafficIncidentStateController extends RouteBarStateBaseController
                                                    implements NavOnClickListener,
                                                               OnSettingChangeListener,
                                                               UpcomingRouteElementsChangeListener,
                                                               RouteGuidanceTask$CurrentCountryListener,
                                                               RouteGuidanceTask$CurrentMotionListener,
                                                               RouteGuidanceTask$CurrentSpeedLimitListener,
                                                               RouteGuidanceTask$RouteProgressListener {

    /**
     * Settings store read for the distance unit and jam-tail options, and passed to each
     * RouteElementAdapter.
     */
    private final SystemSettings appSettings;
    /**
     * Second settings store, used only by RouteElementAdapter.shouldBeShown when filtering
     * candidate jams.
     */
    private final SystemSettings publicSettings;

    /**
     * Last non-null country reported, kept so that a later distance-setting change can still
     * resolve units for that country code.
     */
    private Country currentCountry;
    /**
     * Jam currently shown, or null when none; cleared by setUp, tearDown, finishState and whenever
     * a different jam is found.
     */
    private RouteElementAdapter currentIncident = null;

    /**
     * Selects the metric or imperial thresholds for the speeding warning and the approach profile
     * in refreshIncident.
     */
    private Units units = Units.KILOMETERS_METERS;
    private DistanceSpeedUnits distanceSpeedUnits;

    /**
     * Caption shown while the vehicle is inside a jam; loaded in setUp.
     */
    private String remainingLabel = null;
    /**
     * Both are held in the speed unit matching units; a limit of zero is treated as unknown in
     * refreshIncident.
     */
    private int currentSpeed = 0, currentSpeedLimit = 0;

    /**
     * Id of the jam the user dismissed by clicking; while refreshIncident keeps finding that same
     * jam, the state stays finished.
     */
    private String dismissedElementId = null;
    /**
     * Formatter handed to each new adapter; starts as kilometres with no country and is replaced
     * on each country change.
     */
    private FormatterType formatterType = null;
    /**
     * Single reusable adapter that refreshIncident points at each candidate jam to ask
     * shouldBeShown, so no adapter is built per element.
     */
    private RouteElementAdapter probeAdapter = null;
    /**
     * Latest list from the elements task, kept so route progress alone can re-run refreshIncident
     * against it.
     */
    private Collection<RouteElement> upcomingElements = Collections.emptyList();

    /**
     * When false, refreshIncident always finishes the state.
     */
    private boolean trafficJamTailsEnabled;
    /**
     * Last progress distance seen; getRemainingDistance subtracts it from each element's
     * distanceTo.
     */
    private int routeProgressDistance;

    /**
     * Constructor creating field instances.
     * 
     * @param context
     *            {@link AppContext} class.
     */
    public ZoomedInTrafficIncidentStateController(final AppContext context) {
        super(context);
        // Both settings stores are fetched once here and stay fixed for the controller's lifetime.
        appSettings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
        publicSettings = context.getSystemPort().getSettings("com.obsatro.navui.public.settings");
        formatterType = FormatterType.getFormatterType(DistanceSpeedUnits.KILOMETERS, null);
        // A probe exists before any country is known, so refreshIncident can filter jams
        // immediately after setUp.
        probeAdapter = new RouteElementAdapter(null, appSettings, this.context, formatterType);
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.ZOOMED_IN_TRAFFIC_INCIDENT;
    }

    @Override
    public void setUp(final Context context, final RouteController$RouteTaskInterface task, Model<Attributes> attrModel) {
        super.setUp(context, task, attrModel);

        // Each setting is read once before registering its listener, so units and
        // trafficJamTailsEnabled hold real values before the first change callback.
        onSettingChanged(appSettings, "com.obsatro.navui.setting.Distance");
        appSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");

        onSettingChanged(appSettings, "com.obsatro.navui.settings.SafetyAlertsTrafficJamTails");
        appSettings.registerOnSettingChangeListener(this, "com.obsatro.navui.settings.SafetyAlertsTrafficJamTails");

        final RouteGuidanceTask routeGuidanceTask = task.getRouteGuidanceTask();
        routeGuidanceTask.addCurrentSpeedLimitListener(this);
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addCurrentMotionStateListener(this);
        routeGuidanceTask.addRouteProgressListener(this);

        final RouteElementsTask routeElementsTask = task.getRouteElementsTask();
        routeElementsTask.addUpcomingRouteElementsChangeListener(this);

        // Fetched from the context passed by setUp (via this.context) rather than from the
        // constructor argument.
        remainingLabel = this.context.getString(R.string.navui_zoomed_in_traffic_incident_remaining);
        currentIncident = null;
    }

    @Override
    public void tearDown() {
        // Cleared first so no callback that arrives during teardown acts on a stale incident.
        currentIncident = null;
        final RouteGuidanceTask routeGuidanceTask = routeTask.getRouteGuidanceTask();
        routeGuidanceTask.removeCurrentSpeedLimitListener(this);
        routeGuidanceTask.removeCurrentCountryListener(this);
        routeGuidanceTask.removeCurrentMotionStateListener(this);

        final RouteElementsTask routeElementsTask = routeTask.getRouteElementsTask();
        routeElementsTask.removeUpcomingRouteElementsChangeListener(this);

        routeGuidanceTask.removeRouteProgressListener(this);

        appSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        appSettings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.settings.SafetyAlertsTrafficJamTails");
        // Runs last, after every listener this class added has been removed.
        super.tearDown();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showView() {
        model.putEnum(Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.ZOOMED_IN_TRAFFIC_INCIDENT);
        model.putBoolean(Attributes.ETA_PANEL_ENABLED_STATE, true);
        model.putEnum(Attributes.ETA_PANEL_VISIBILITY, Visibility.VISIBLE);
        model.putEnum(Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        // Paired with removeModelCallback in finishState, so clicks reach onClick only while the
        // state is shown.
        model.addModelCallback(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER, this);
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ZOOMED_IN_TRAFFIC_INCIDENT_IN_ROUTEBAR);
        }
    }

    /**
     * Does nothing for a null incident. When distanceTo is zero or less the vehicle is inside the
     * jam, and the distance shown is what remains of it, e.g. distanceTo -200 and length 1500 give
     * 1300 with the remaining label. If formatting yields an empty value or unit, the incident is
     * forced to its end (distanceTo = -length). When the jam is still ahead and formatting fails,
     * distanceTo is forced to 0 and the full length is shown instead.
     */
    private void updateIncidentDisplay(final RouteElementAdapter incident) {
        if (incident != null) {
            Pair<String, String> distance;
            int d = incident.distanceTo();
            if (d <= 0) {
                d += incident.length();
                distance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider
                        .getStringProvider(context), d, units.getFormatterType());
                final boolean remainingValid = ComparisonUtil.isNotEmpty(distance.first)
                        && ComparisonUtil.isNotEmpty(distance.second);
                if (remainingValid) {
                    model.putString(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL, remainingLabel);
                } else {
                    incident.setDistanceTo(-incident.length());
                    model.putString(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL, "");
                }
            } else {
                distance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider
                        .getStringProvider(context), d, units.getFormatterType());
                final boolean remainingValid = ComparisonUtil.isNotEmpty(distance.first)
                        && ComparisonUtil.isNotEmpty(distance.second);
                if (remainingValid) {
                    model.putString(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL, "");
                } else {
                    incident.setDistanceTo(0);
                    d = incident.length();
                    distance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider
                            .getStringProvider(context), d, units.getFormatterType());
                    model.putString(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_REMAINING_LABEL, remainingLabel);
                }
            }

            model.putObject(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_ELEMENT, incident);
            boolean showSpeeding = false;
            // Show speeding warnings
            if (currentIncident != null && currentIncident.distanceTo() > 0) {
                final int distanceToIncident = currentIncident.distanceTo();

                if (units == Units.KILOMETERS_METERS) {
                    // Speeds (kph): >=80 @<=300m, >=100 @<=500m, >=120 @<=1000m
                    showSpeeding = (distanceToIncident <= 300 && currentSpeed >= 80)
                            || (distanceToIncident <= 500 && currentSpeed >= 100)
                            || (distanceToIncident <= 1000 && currentSpeed >= 120);
                } else {
                    // >=65mph @<=402
                    // >=75mph @<=804
                    showSpeeding = (distanceToIncident <= 402 && currentSpeed >= 65)
                            || (distanceToIncident <= 804 && currentSpeed >= 75);
                }
            }
            model.putBoolean(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_SHOW_SPEEDING_WARNING, showSpeeding);

            model.putString(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_VALUE, distance.first);
            model.putString(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_DISTANCE_UNIT, distance.second);
        }
    }

    @Override
    protected final void finishState() {
        model.removeModelCallback(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_CLICK_LISTENER, this);
        currentIncident = null;
        if (isInState()) {
            super.finishState();
        }
    }

    @Override
    public void onUpcomingRouteElementsChange(int instructionId, Collection<RouteElement> routeElements) {
        this.upcomingElements = routeElements;
        refreshIncident();
    }

    /**
     * Re-evaluates upcoming elements and returns as soon as the state's fate is decided; every
     * path that does not keep the state ends in finishState.
     */
    private void refreshIncident() {
        final Collection<RouteElement> elements = upcomingElements;
        if (ComparisonUtil.collectionIsEmpty(elements)) {
            finishState();
            return;
        }
        final EnumSet<ProviderType> trafficTypes = routeTask.getRouteElementsTask().getCurrentTrafficProviders();
        // For RDS check let's just assume we've got RDS if we've got nothing else
        final boolean rdsIsBeingUsed = trafficTypes == null || trafficTypes.contains(ProviderType.RDS_TMC);

        if (rdsIsBeingUsed || !trafficJamTailsEnabled) {
            // This state isn't for RDS nor if disabled by settings
            finishState();
            return;
        }
        RouteElement foundTail = null;
        if (probeAdapter != null) {
            // Only ROUTE_TRAFFIC_INCIDENT elements whose timeline type is TRAFFIC_JAM are
            // candidates, and a later candidate overwrites an earlier foundTail.
            for (final RouteElement element : elements) {
                boolean isIncident = false;
                if (RouteElementsTask$RouteElementType.ROUTE_TRAFFIC_INCIDENT.equals(element.getType())) {
                    switch (RouteElementAdapter.getTimelineElementType(element)) {
                        case TRAFFIC_JAM:
                            isIncident = true;
                            break;
                        default:
                    }

                }
                if (isIncident) {
                    // The last traffic jam that should be shown (or is the current one being passed) wins
                    probeAdapter.setRouteElement(element);
                    // True when the vehicle is inside the jam, e.g. remaining -200 with length 500
                    // leaves 300 to go, and the jam is the one already shown; this keeps it even
                    // if shouldBeShown now rejects it.
                    boolean probablyDismissed = getRemainingDistance(element) <= 0
                            && getRemainingDistance(element) + element.length() > 0;
                    probablyDismissed = probablyDismissed && currentIncident != null
                            && currentIncident.routeElementId().compareTo(element.routeElementId()) == 0;
                    if ((RouteElementAdapter.shouldBeShown(probeAdapter, appSettings, publicSettings))
                            || probablyDismissed) {
                        final int d = getRemainingDistance(element);
                        // Skips jams whose end is already behind the vehicle, even if
                        // shouldBeShown accepted them.
                        if (d <= 0 && d + element.length() <= 0) {
                            continue;
                        }
                        foundTail = element;
                    }
                }
            }
        }
        if (foundTail == null) {
            // With no jam left on the route, any earlier dismissal is forgotten.
            dismissedElementId = null;
            finishState();
            return;
        }
        if (dismissedElementId != null) {
            if (foundTail.routeElementId().compareTo(dismissedElementId) == 0) {
                finishState();
                return;
            }
        }
        // A jam different from the dismissed one clears the dismissal.
        dismissedElementId = null;
        boolean isNewIncident = true;
        if (currentIncident == null) {
            if (currentSpeed > 0) {
                boolean ok = false;
                int horizonDistance = 0;
                int distance = getRemainingDistance(foundTail);
                // Imperial defaults, replaced by metric values below. The approach profile limits
                // how far away a new jam may be before it is shown.
                int SPEED_MIN = 40, DISTANCE_NEAR = 402, DISTANCE_FAR = 804;
                if (units == Units.KILOMETERS_METERS) {
                    SPEED_MIN = 80;
                    DISTANCE_NEAR = 500;
                    DISTANCE_FAR = 1000;
                }
                // Metric example: limit 70 and distance 700 fail all three branches (not unknown,
                // beyond 500, not above 80), so the method returns without requesting or finishing
                // the state.
                if (currentSpeedLimit == 0 && distance <= DISTANCE_FAR) {
                    // Unknown current limit
                    ok = true;
                    horizonDistance = DISTANCE_FAR;
                } else if (currentSpeedLimit <= SPEED_MIN && distance <= DISTANCE_NEAR) {
                    ok = true;
                    horizonDistance = DISTANCE_NEAR;
                } else if (currentSpeedLimit > SPEED_MIN && distance <= DISTANCE_FAR) {
                    ok = true;
                    horizonDistance = DISTANCE_FAR;
                }
                // Incident found but still outside our distance/speed profile
                if (ok) {
                    // A new adapter is built for the shown jam, so the shared probeAdapter can
                    // keep being re-pointed at other elements.
                    currentIncident = new RouteElementAdapter(foundTail, appSettings, context, formatterType);
                    currentIncident.setDistanceTo(distance);
                    model.putInt(Attributes.ZOOMED_IN_TRAFFIC_INCIDENT_HORIZON_DISTANCE, horizonDistance);
                    updateIncidentDisplay(currentIncident);
                } else {
                    return; // stay in state
                }
            } else {
                // Still initializing.
                isNewIncident = false;
            }
        } else if (currentIncident.routeElementId().compareTo(foundTail.routeElementId()) == 0) {
            // Same jam as before: its element and distance are refreshed, but requestState is not
            // repeated.
            currentIncident.setRouteElement(foundTail);
            currentIncident.setDistanceTo(getRemainingDistance(foundTail));
            updateIncidentDisplay(currentIncident);
            isNewIncident = false;
        } else {
            // A different jam replaces the shown one; the state is finished here and the next
            // refresh treats the new jam as fresh.
            currentIncident = null;
            isNewIncident = false;
        }
        if (currentIncident != null) {
            final int distance = currentIncident.distanceTo();
            // The state is kept while any part of the jam lies ahead; only a newly created
            // incident requests the state.
            if (distance > 0 || distance + currentIncident.length() > 0) {
                if (isNewIncident) {
                    requestState();
                }
                return;
            }
        }
        finishState();
    }

    @Override
    public void onCurrentCountryChanged(Country country) {
        // Null countries are ignored, keeping the last units and formatter.
        if (country != null) {
            currentCountry = country;
            units = UnitsConversion.getUnits(distanceSpeedUnits, country.getCountryCode());
            formatterType = FormatterType.getFormatterType(distanceSpeedUnits, country.getCountryCode());
            // Rebuilt so shouldBeShown filters with the new country's formatter.
            probeAdapter = new RouteElementAdapter(null, appSettings, context, formatterType);
            if (isInState()) {
                updateIncidentDisplay(currentIncident);
            }
        }
    }

    @Override
    public void onCurrentMotionStateChanged(CurrentMotion motion, boolean isInTunnel) {
        // Stored only; the new speed takes effect at the next refreshIncident or display update.
        currentSpeed = UnitsConversion.getSpeed(motion.getCurrentSpeed(), units);
    }

    @Override
    public void onCurrentSpeedLimitWillChangeSoon(int newSpeedLimitMm, int timeOffsetMs, int distanceToLimitChangeMm) {
    }

    @Override
    public void onCurrentSpeedLimitChanged(int speedLimitMm) {
        // Converted with the units in effect at this call.
        currentSpeedLimit = UnitsConversion.getSpeedLimit(speedLimitMm, units);
    }

    @Override
    public void onClick(View view) {
        if (currentIncident != null) {
            // Recorded before finishing so refreshIncident keeps the state closed for this jam.
            dismissedElementId = currentIncident.routeElementId();
            finishState();
        }
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String key) {
        if (key.equals("com.obsatro.navui.setting.Distance")) {
            distanceSpeedUnits = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance",
                    DistanceSpeedUnits.class);
            if (currentCountry != null) {
                // Without a known country, units are resolved from the setting alone.
                units = UnitsConversion.getUnits(distanceSpeedUnits, currentCountry.getCountryCode());
            } else {
                units = UnitsConversion.getUnits(distanceSpeedUnits, null);
            }
        } else if (key.equals("com.obsatro.navui.settings.SafetyAlertsTrafficJamTails")) {
            // Defaults to true when the setting has no value.
            trafficJamTailsEnabled = systemSettings.getBoolean("com.obsatro.navui.settings.SafetyAlertsTrafficJamTails", true);
        }
    }

    @Override
    public void onRouteProgress(Route route, int legIndex, int nextManeuverIndex,
            RouteGuidanceTask$RouteProgressListener$ETA progressEta, int progressDistance, int progressTime, List<RouteGuidanceTask$RouteProgressListener$ETA> spokenETAs) {
        // Refreshes only when progress actually moves, so repeated reports at the same distance
        // cost nothing.
        if (route != null && routeProgressDistance != progressDistance) {
            routeProgressDistance = progressDistance;
            refreshIncident();
        }
    }

    /**
     * Distance from the vehicle to the element's start; negative once the start is passed. For
     * example, distanceTo 12000 with progress 11500 gives 500.
     */
    private int getRemainingDistance(final RouteElement element) {
        return element.distanceTo() - routeProgressDistance;
    }
}
