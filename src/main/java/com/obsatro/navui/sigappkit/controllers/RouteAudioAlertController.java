/*
 * Speaks traffic-incident alerts and arrival-time prompts through text-to-speech while a route is
 * being guided. Traffic updates are filtered into pendingIncidents. After a delay taken from
 * settings, a handler runnable starts a chain: each completed prompt plays the next incident, and
 * after the last one an arrival-time prompt follows. Route proposals and active-route changes open
 * a suppression window, and incidents reported during it are recorded as alerted without being
 * spoken. Nothing is wired up unless at least one of the two feature flags is on; the expected
 * order is constructor, init, then release.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptkit.TextToSpeech$TextToSpeechListener;
import com.obsatro.navui.sigappkit.controllers.utils.ArrivalTimePromptUtil;
import com.obsatro.navui.sigappkit.util.RouteAudioAlertUtil;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.ProposalType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask.RoutePlanningProposalListener.UpdateType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficIncident.Category;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask.ActiveRouteTrafficListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;

/**
 * Takes four roles at once: TTS listener (registered in the constructor), and active-route,
 * route-proposal and traffic listener (registered in init). Handler runnables and these callbacks
 * share the alert state, mostly under the controller's own monitor.
 */
public class RouteAudioAlertController
		implements
			TextToSpeech$TextToSpeechListener,
			ActiveRouteListener,
			RoutePlanningProposalListener,
			ActiveRouteTrafficListener
{
    /**
     * 40000 ms is 40 seconds. It is the fallback both for the suppression window length and for
     * the wait before pending alerts are played, when the override setting is absent.
     */
    private static final int DEFAULT_ALERT_DELAY_MS = 40000;
    /**
     * The arrival-time check runs 15 seconds after an active-route notification.
     */
    private static final int FIRST_ALERT_AFTER_DELAY_MS = 15000;
    /**
     * Both feature flags are read once in the constructor. When both are false, appContext,
     * context and textToSpeech are null, the incident lists are never created, and init and
     * release do nothing.
     */
    private final boolean trafficAlertFeatureEnabled;
    private final boolean etaFeatureEnabled;
    private final Context context;
    private final AppContext appContext;
    private final TextToSpeech textToSpeech;
    /**
     * These user toggles are refreshed by settingChangeListener whenever the matching setting
     * changes.
     */
    boolean trafficAlertsEnabled;
    boolean routeEtaEnabled;
    /**
     * These registration flags let release unregister only the setting listeners that init
     * actually registered.
     */
    private boolean trafficListenerRegistered;
    private boolean etaListenerRegistered;
    private TrafficInfoTask trafficInfoTask;
    RouteGuidanceTask routeGuidanceTask;
    SystemSettings systemSettings;
    /**
     * This is the destination of the last arrival-time check. A null value, or a different
     * coordinate, causes the next check to announce.
     */
    Wgs84Coordinate previousEndPoint;
    /**
     * This is the arrival time recorded at the last announcement; -1 means none yet, which
     * disables the change-threshold test.
     */
    long previousEta = -1;
    /**
     * A change of route id clears alertedIncidents; -1 means no route has been seen.
     */
    private long previousRouteId = -1;
    private RoutePlanningTask routePlanningTask;
    /**
     * The no-argument Handler posts to the looper of the constructing thread, so all three
     * runnables run there.
     */
    private final Handler handler = new Handler();
    /**
     * When false, both play methods speak nothing and just clear trafficAlertPending, so a later
     * runnable can retry.
     */
    private boolean audiblePromptReady;
    /**
     * This holds the incident whose prompt is in flight. It is removed from alertedIncidents if
     * the prompt is rejected or interrupted, so a later update can alert it again.
     */
    private TrafficIncident currentIncident;
    /**
     * etaPromptPending makes an arrival-time prompt follow the last traffic alert.
     * trafficAlertPending is true while an alert chain is running and blocks starting another one.
     */
    boolean etaPromptPending;
    boolean trafficAlertPending;

    /**
     * Pending traffic incidents for which alerts must be given on TTS
     */
    List<TrafficIncident> pendingIncidents;

    /**
     * Pending traffic last known incidents on active route. These need to be stored
     * to allow for duplicate filtering (to avoid the same alert being repeated).
     */
    Collection<TrafficIncident> alertedIncidents;

    /**
     * A flag set for a delay after a route proposal or an active route. Whilst this is set
     * to true, alerts are suppressed.
     */
    boolean alertDelayActive;

    /**
     * This route is captured by onActiveRoute for etaRunnable. It stays null until a non-AB route
     * becomes active with the arrival-time toggle on.
     */
    Route pendingRoute;

    /**
     * Pending traffic alerts on active route. This index points to the next
     * alert to be given from the pendingIncidents list.
     */
    int alertIndex;

    /**
     * The final fields must be assigned on both branches, so the disabled branch sets them to
     * null. The TTS listener is registered here rather than in init, so readiness changes are
     * tracked from construction.
     */
    public RouteAudioAlertController(AppContext appContext, Context context) {
        SystemSettings settings = appContext.getSystemPort().getSettings(
                "com.obsatro.navui.settings");
        trafficAlertFeatureEnabled = settings.getBoolean(
                "com.obsatro.navui.setting.feature.TtsTrafficAlert", true);
        etaFeatureEnabled = settings.getBoolean(
                "com.obsatro.navui.setting.feature.TTSRouteEta.beta", false);

        if (trafficAlertFeatureEnabled || etaFeatureEnabled) {
            this.appContext = appContext;
            this.context = context;

            textToSpeech = this.appContext.getPromptKit()
                    .<TextToSpeech> getPromptImplementation(TextToSpeech.class);
            textToSpeech.registerTextToSpeechListener(this);

            alertedIncidents = new ArrayList<TrafficIncident>();
            pendingIncidents = new ArrayList<TrafficIncident>();
        } else {
            this.appContext = null;
            this.context = null;
            textToSpeech = null;
        }
    }

    /**
     * Must be called once after construction and before any route or traffic callbacks arrive.
     * Guidance listening is shared by both features, while proposal, traffic-task and
     * traffic-toggle listening are set up only for the traffic feature.
     */
    public void init(RoutePlanningTask routePlanningTask, RouteGuidanceTask routeGuidanceTask) {
        if (etaFeatureEnabled || trafficAlertFeatureEnabled) {
            this.routeGuidanceTask = routeGuidanceTask;
            this.routeGuidanceTask.addActiveRouteListener(this);

            systemSettings = appContext.getSystemPort().getSettings(
                    "com.obsatro.navui.settings");

            if (trafficAlertFeatureEnabled) {
                this.routePlanningTask = routePlanningTask;
                this.routePlanningTask.addRoutePlanningProposalListener(this);
                trafficAlertsEnabled = RouteAudioAlertUtil.isTrafficAlertEnabled(systemSettings);
                if (Log.verboseEnabled) {
                    Log.v(this,
                            "Traffic Alerts Enabled: " + Boolean.toString(trafficAlertsEnabled));
                }
                systemSettings.registerOnSettingChangeListener(settingChangeListener,
                        "com.obsatro.navui.setting.toggleTTSTrafficAlerts");
                trafficListenerRegistered = true;

                trafficInfoTask = appContext.getTaskKit().newTask(TrafficInfoTask.class);
                trafficInfoTask.addActiveRouteTrafficListener(this);
            }
            if (etaFeatureEnabled) {
                routeEtaEnabled = RouteAudioAlertUtil.isRouteETAEnabled(systemSettings);
                if (Log.verboseEnabled) {
                    Log.v(this, "Route ETA Enabled: " + Boolean.toString(routeEtaEnabled));
                }
                systemSettings.registerOnSettingChangeListener(settingChangeListener,
                        "com.obsatro.navui.setting.ToggleTTSRouteEta");
                etaListenerRegistered = true;
            }
        }
    }

    /**
     * Undoes what the constructor and init registered. Null checks and registration flags cover an
     * init that never ran or ran only partly. Removing all handler callbacks drops queued alert,
     * arrival-time and suppression-end runnables.
     */
    public void release() {
        if (trafficAlertFeatureEnabled || etaFeatureEnabled) {
            if (routeGuidanceTask != null) {
                routeGuidanceTask.removeActiveRouteListener(this);
            }
            textToSpeech.unregisterTextToSpeechListener(this);
            if (trafficAlertFeatureEnabled) {
                if (routePlanningTask != null) {
                    routePlanningTask.removeRoutePlanningProposalListener(this);
                }

                if (trafficListenerRegistered) {
                    systemSettings.unregisterOnSettingChangeListener(settingChangeListener,
                            "com.obsatro.navui.setting.toggleTTSTrafficAlerts");
                    trafficListenerRegistered = false;
                }
                if (trafficInfoTask != null) {
                    trafficInfoTask.removeActiveRouteTrafficListener(this);
                    trafficInfoTask.release();
                    trafficInfoTask = null;
                }
            }
            if (etaFeatureEnabled && etaListenerRegistered) {
                systemSettings.unregisterOnSettingChangeListener(settingChangeListener,
                        "com.obsatro.navui.setting.ToggleTTSRouteEta");
                etaListenerRegistered = false;
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Callers ensure alertIndex is less than pendingIncidents.size() before calling. The delay is
     * rounded to the nearest minute, halves up: 150 gives (150+30)/60 = 3, 89 gives 119/60 = 1,
     * and 90 gives 2.
     */
    final synchronized void playTrafficAlert() {
        if (audiblePromptReady) {
            currentIncident = pendingIncidents.get(alertIndex);
            TrafficIncident incident = currentIncident;
            long delayMin = (incident.getDelay() + 30) / 60;
            Category cat = incident.getCategory();

            String reason = null;
            // Maps the category to a localized reason. Any category not listed leaves reason null,
            // which selects the no-reason templates below.
            switch (cat) {
                case ACCIDENT:
                    reason = context.getString(R.string.navui_trafficinfo_reason_accident);
                    break;
                case FOG:
                    reason = context.getString(R.string.navui_trafficinfo_reason_fog);
                    break;
                case DANGEROUSCONDITIONS:
                    reason = context
                            .getString(R.string.navui_trafficinfo_reason_dangerous_conditions);
                    break;
                case RAIN:
                    reason = context.getString(R.string.navui_trafficinfo_reason_rain);
                    break;
                case ICE:
                    reason = context.getString(R.string.navui_trafficinfo_reason_ice);
                    break;
                case JAM:
                    reason = context.getString(R.string.navui_trafficinfo_reason_jam);
                    break;
                case LANECLOSED:
                    reason = context.getString(R.string.navui_trafficinfo_reason_closed);
                    break;
                case ROADCLOSURE:
                    reason = context.getString(R.string.navui_trafficinfo_reason_closure);
                    break;
                case ROADWORK:
                    reason = context.getString(R.string.navui_trafficinfo_reason_roadwork);
                    break;
                case WIND:
                    reason = context.getString(R.string.navui_trafficinfo_reason_wind);
                    break;
                case SLIPROADCLOSURE:
                    reason = context.getString(R.string.navui_trafficinfo_reason_slip_road_closure);
                    break;
                default:
                    break;
            }

            // Wraps the road name in an SSML say-as element so the engine reads it as an address.
            final String addressRoadName = "<say-as interpret-as=\"address\">"
                    + incident.getRoadName() + "</say-as>";
            final String text;
            // Four templates are chosen by two tests: whether a reason exists, and whether both
            // endpoint descriptions are non-empty. For example, JAM with both endpoints uses
            // alert_full with reason, road, from, to and minutes; an unmapped category without
            // endpoints uses alert_no_endpoints_no_reason with road and minutes.
            if (reason == null) {
                if (hasDetailedEndpoints(incident)) {
                    final String addressFrom = "<say-as interpret-as=\"address\">"
                            + incident.getDetailedInformation().getDescriptionFrom()
                            + "</say-as>";
                    final String addressTo = "<say-as interpret-as=\"address\">"
                            + incident.getDetailedInformation().getDescriptionTo() + "</say-as>";
                    text = context.getString(R.string.navui_trafficinfo_alert_no_reason,
                            addressRoadName, addressFrom, addressTo, delayMin);
                } else {
                    text = context.getString(R.string.navui_trafficinfo_alert_no_endpoints_no_reason,
                            addressRoadName, delayMin);
                }
            } else {
                if (hasDetailedEndpoints(incident)) {
                    final String addressFrom = "<say-as interpret-as=\"address\">"
                            + incident.getDetailedInformation().getDescriptionFrom()
                            + "</say-as>";
                    final String addressTo = "<say-as interpret-as=\"address\">"
                            + incident.getDetailedInformation().getDescriptionTo() + "</say-as>";
                    text = context.getString(R.string.navui_trafficinfo_alert_full, reason,
                            addressRoadName, addressFrom, addressTo, delayMin);
                } else {
                    text = context.getString(R.string.navui_trafficinfo_alert_no_endpoints, reason,
                            addressRoadName, delayMin);
                }
            }
            // The returned uid is only logged. The outcome is matched through currentIncident in
            // the notify callbacks.
            UUID uid = textToSpeech.playPrompt(text,
                    AudioPolicy$AudioSourceTypes.GENERAL_TRAFFIC_INFO);
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.TTS_TRAFFIC_ALERT);
            }
            if (Log.verboseEnabled) {
                Log.v(this, "Play prompt: " + text + " uid: " + uid);
            }
            // Marks the incident as alerted at once and moves to the next one. A rejection or
            // interruption later removes the mark again, but the index stays advanced.
            alertedIncidents.add(currentIncident);
            alertIndex++;
        } else {
            // When TTS is not ready, the index is not advanced. Clearing the flag lets the next
            // trafficAlertRunnable retry the same incident.
            trafficAlertPending = false; // move to next traffic alert / eta for the
                                         // next incident.
        }
    }

    /**
     * relative is passed through to ArrivalTimePromptUtil. If no prompt is played, the chain flag
     * is cleared here. If one is played, notifyPromptCompleted reaches its final branch for it and
     * clears the flag there.
     */
    private void playRouteEtaPrompt(boolean relative) {
        boolean promptPlayed = false;
        if (audiblePromptReady) {
            String timePrompt = new ArrivalTimePromptUtil().getArrivalTimePrompt(context,
                    routeGuidanceTask, relative);
            if (timePrompt != null) {
                if (EventLog.enabled) {
                    EventLog.logEvent(EventType.TTS_ROUTE_ETA);
                }
                UUID uuid = textToSpeech.playPrompt(timePrompt,
                        AudioPolicy$AudioSourceTypes.GENERAL_TRAFFIC_INFO);
                promptPlayed = true;
                if (Log.verboseEnabled) {
                    Log.v(this, "Play prompt: " + timePrompt + " uid: " + uuid);
                }
            }
        }
        if (!promptPlayed) {
            trafficAlertPending = false;
        }
    }

    /**
     * Returns true only when detailed information exists and both descriptions are non-empty. It
     * decides both the template choice and which duplicate rule applies.
     */
    private static boolean hasDetailedEndpoints(TrafficIncident incident) {
        return incident.getDetailedInformation() != null
                && !TextUtils.isEmpty(incident.getDetailedInformation().getDescriptionFrom())
                && !TextUtils.isEmpty(incident.getDetailedInformation().getDescriptionTo());
    }

    /**
     * A setting of zero or less disables suppression for this call. Removing the pending end
     * runnable before posting restarts the window, so several events in a row keep alerts
     * suppressed until the delay after the latest one.
     */
    private void scheduleAlertDelay() {
        // suppress alerts for the configured delay
        int delay = systemSettings.getInt(
                "com.obsatro.navui.setting.TTSTrafficAlertDelayOverride", DEFAULT_ALERT_DELAY_MS);
        if (delay > 0) {
            alertDelayActive = true;
            handler.removeCallbacks(delayOverrideRunnable);
            handler.postDelayed(delayOverrideRunnable, delay);
        }
    }

    // RoutePlanningProposaListener
    @Override
    public void onRouteProposed(Route route, EnumSet<RoadType> routeFeatures) {
        // Any proposed route opens the suppression window.
        scheduleAlertDelay();
    }

    @Override
    public void onAlternativeRouteProposed(Route route, ProposalType routeType, int alternateIndex) {
        // The faster-route setting is read only to be logged, and only when entry logging is on.
        if (Log.entryEnabled) {
            SystemSettingsConstants.FasterRouteAvailable fasterRouteAvailable = SettingsUtils
                    .getListSetting(appContext.getSystemPort().getSettings(
                            "com.obsatro.navui.settings"),
                            "com.obsatro.navui.setting.WhenAFasterRouteIsAvailable",
                            SystemSettingsConstants.FasterRouteAvailable.class);
            Log.entry(this, "onBetterRouteProposed FasterRouteAvailable = "
                    + fasterRouteAvailable);
        }
        scheduleAlertDelay();
    }

    @Override
    public void onAlternativeRouteUpdate(Route route, UpdateType routeUpdateType) {
        // Only logs; updates to an alternative route do not affect alerting.
        if (Log.verboseEnabled) {
            Log.v(this, "onAlternativeRouteUpdate id=" + route.getId() + ", type=" + routeUpdateType);
        }
    }

    /**
     * Planning failures do not affect alerting.
     */
    @Override
    public void onRoutePlanningFailed(int errorCode, EnumSet<RoadType> arg1) {
    }

    // ActiveRouteListener
    @Override
    public synchronized void onActiveRoute(Route arg0) {
        // A non-null route is handled here; a null route means no route is active.
        if (arg0 != null) {
            if (Log.verboseEnabled) {
                Log.v(this, "isStarted=" + routeGuidanceTask.isStarted() + ", isActiveByDecideBySteering="
                        + arg0.isActiveByDecideBySteering());
                Log.v(this, "activeRoute id=" + arg0.getId() + ", mPreviousRouteId=" + previousRouteId);
            }

            // A different id clears the duplicate history, so incidents already spoken on the old
            // route can be spoken again. The same id keeps the history.
            if (arg0.getId() != previousRouteId) {
                // if this is a new plan clear the list of previous alerted
                // incidents.
                alertedIncidents.clear();
                previousRouteId = arg0.getId();
            }
            scheduleAlertDelay();
            if (routeEtaEnabled) {
                // AB routes never get an arrival-time announcement. Each other notification posts
                // another etaRunnable 15 seconds later without removing earlier ones.
                if (!arg0.isABRoute()) {
                    pendingRoute = arg0;
                    handler.postDelayed(etaRunnable, FIRST_ALERT_AFTER_DELAY_MS);
                } else {
                    if (Log.verboseEnabled) {
                        Log.v(this, "ABRoute, not announcing route eta");
                    }
                }
            }
        } else {
            // With no active route, clearing previousEndPoint makes the next check announce even
            // for the same destination. While the find-alternatives screen is active, the pub/sub
            // flag keeps the end point, so only a large enough arrival-time change announces.
            if (routeEtaEnabled) {
                // no active route: previousRouteId is kept, it is used in the
                // traffic alert part.
                boolean findAlternativesActive = appContext.getSystemPort().getPubSubManager()
                        .getBoolean("com.obsatro.navui.pubsub.find_alternatives_screen_active", false);
                if (findAlternativesActive) {
                    if (Log.verboseEnabled) {
                        Log.v(this, "Find alternatives screen active, don't clear mPreviousEndPoint");
                    }
                } else {
                    previousEndPoint = null;
                }
            }
        }
    }

    /**
     * Ends the period in which alerts are suppressed.
     */
    private final Runnable delayOverrideRunnable = new Runnable() {
        @Override
        public void run() {
            alertDelayActive = false;
        }
    };

    /**
     * Posted after a traffic update has filled pendingIncidents.
     */
    private final Runnable trafficAlertRunnable = new Runnable() {
        @Override
        public void run() {
            // If suppression started after this runnable was posted, every pending incident is
            // recorded as alerted instead of spoken.
            if (alertDelayActive) {
                synchronized (RouteAudioAlertController.this) {
                    for (TrafficIncident incident : pendingIncidents) {
                        alertedIncidents.add(incident);
                    }
                }
            } else {
                synchronized (RouteAudioAlertController.this) {
                    // Starts a chain only when none is running and an unplayed incident remains.
                    // Setting etaPromptPending makes the arrival time follow the last alert.
                    if (!trafficAlertPending) {
                        if (pendingIncidents.size() > alertIndex) {
                            trafficAlertPending = true;
                            etaPromptPending = true;
                            playTrafficAlert();
                        }
                    }
                }
            }
        }
    };

    private final Runnable etaRunnable = new Runnable() {

        @Override
        public void run() {
            // Skips the check if the captured route stopped being active during the 15-second
            // wait.
            if (!pendingRoute.isActive()) {
                return; // route is no longer active
            }
            // The route-plan copy is released as soon as its end location is read.
            RoutePlan tempCopy = pendingRoute.getRoutePlanCopy();
            if (tempCopy != null) {
                Location2 lastLocation = tempCopy.getEndLocation();
                tempCopy.release();
                if (lastLocation != null) {
                    Wgs84Coordinate endLocation = lastLocation.getCoordinate();
                    if (endLocation != null) {
                        if (Log.verboseEnabled) {
                            Log.v(this,
                                    "active route endpoint=" + endLocation.toString()
                                            + ", previous endpoint="
                                            + ((previousEndPoint == null) ? "null" : previousEndPoint.toString()));
                        }
                        long eta = routeGuidanceTask.getEstimatedTimeOfArrivalOnActiveRoute();
                        // Coordinates are compared exactly, so any change of destination counts as
                        // new.
                        boolean fromFixedLocation = previousEndPoint == null
                                || previousEndPoint.getLatitude() != endLocation.getLatitude()
                                || previousEndPoint.getLongitude() != endLocation.getLongitude();
                        // Needs a recorded earlier value and a change of at least 300000 in the
                        // arrival-time value. For example, 1000000 to 1350000 differs by 350000
                        // and announces, while 1000000 to 1200000 does not.
                        boolean beyondThreshold = previousEta != -1 && Math.abs(eta - previousEta) >= 300000L;
                        if (fromFixedLocation || beyondThreshold) {
                            playRouteEtaPrompt(pendingRoute.isActiveByDecideBySteering());
                            // previousEta is updated only when an announcement is attempted, even
                            // if TTS was not ready, whereas previousEndPoint is updated on every
                            // run that reaches a coordinate.
                            previousEta = eta;
                        }
                        previousEndPoint = endLocation;
                    }
                }
            }
        }
    };

    // ActiveRouteTrafficListener
    @Override
    public void onActiveRouteTrafficUpdated(int incidentsAhead) {
        // The incident count is not used. This only requests the detailed list, which arrives
        // through onActiveRouteDetailedTrafficIncidents.
        if (trafficAlertsEnabled) {
            trafficInfoTask.getActiveRouteDetailedTrafficIncidents();
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NAVUI_NO_CLASS_USE_UNGUARDED_LOG")
    public synchronized void onActiveRouteDetailedTrafficIncidents(List<TrafficIncident> incidents) {

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.TRAFFIC_INCIDENT_ON_ACTIVE_ROUTE);
        }

        // Resetting the index means a chain that is already running continues with this new list
        // when its current prompt completes.
        pendingIncidents.clear();
        alertIndex = 0;

        for (TrafficIncident incident : incidents) {
            // incidents that don't have a name cannot be shown
            if (TextUtils.isEmpty(incident.getRoadName())) {
                if (Log.warningEnabled) {
                    Log.w(this,
                            "attempt to report traffic incident with no road name (ignoring incident): "
                                    + incident);
                }
                continue;
            }

            // exclude shorter events (delay of 2 mins and less)
            if (incident.getDelay() > 120) {
                /*
                 * exclude the incident if it's already alerted (filtering
                 * duplicate)
                 */
                boolean alreadyAlerted = false;
                // A detailed match needs both incidents to have endpoints, with equal from and
                // equal to descriptions. A simple match needs neither to have endpoints and equal
                // road names. An incident with endpoints never matches one without.
                for (TrafficIncident i : alertedIncidents) {
                    boolean detailedMatch = hasDetailedEndpoints(incident)
                            && hasDetailedEndpoints(i)
                            && (incident.getDetailedInformation().getDescriptionFrom()
                            .equals(i.getDetailedInformation().getDescriptionFrom()) && incident
                            .getDetailedInformation().getDescriptionTo()
                            .equals((i.getDetailedInformation().getDescriptionTo())));
                    boolean simpleMatch = !hasDetailedEndpoints(incident)
                            && !hasDetailedEndpoints(i)
                            && incident.getRoadName().equals((i.getRoadName()));
                    if (detailedMatch || simpleMatch) {
                        alreadyAlerted = true;
                        if (Log.verboseEnabled && incident.getDetailedInformation() != null) {
                            Log.v(this,
                                    "already alerted (or suppressed) incident with delay from "
                                            + incident.getDetailedInformation().getDescriptionFrom()
                                            + " to "
                                            + incident.getDetailedInformation().getDescriptionTo()
                                            + " with delay " + incident.getDelay());
                        }
                        break;
                    }
                }
                if (!alreadyAlerted) {
                    // Recording the incident here keeps it from being spoken after the window
                    // ends, until a new route id clears the history.
                    if (alertDelayActive) {
                        /*
                         * alert not allowed at this time: add to list, so it is
                         * not alerted after the alert-delay has expired
                         */
                        alertedIncidents.add(incident);
                        continue;
                    }
                    if (Log.verboseEnabled && incident.getDetailedInformation() != null) {
                        Log.v(this, "Add incident for alert from "
                                + incident.getDetailedInformation().getDescriptionFrom() + " to "
                                + incident.getDetailedInformation().getDescriptionTo()
                                + " with delay " + incident.getDelay());
                    }
                    pendingIncidents.add(incident);
                }
            }
        }

        if (!pendingIncidents.isEmpty()) {
            // During a running chain, nothing is posted, because the completion callbacks pick up
            // the rebuilt list. Otherwise the runnable is posted again on every update without
            // removing earlier posts, and the pending-flag check inside it prevents a second
            // chain.
            if (!trafficAlertPending) {
                // delay before the pending alerts are played
                int delay = systemSettings.getInt(
                        "com.obsatro.navui.setting.TTSTrafficAlertDelayOverride",
                        DEFAULT_ALERT_DELAY_MS);
                if (Log.verboseEnabled) {
                    Log.v(this, "Post " + pendingIncidents.size()
                            + " incidents for alert, with delay " + delay);
                }
                handler.postDelayed(trafficAlertRunnable, delay);
            }
        }
    }

    // TextToSpeechListener
    @Override
    public void onAudiblePromptReadinessChange(boolean isReady) {
        // This plain write is read by the play methods.
        audiblePromptReady = isReady;
    }

    @Override
    public synchronized void notifyPromptRejected(UUID uuid) {
        if (Log.entryEnabled) {
            Log.entry(this, "notifyPromptRejected " + uuid);
        }
        if (currentIncident != null) {
            alertedIncidents.remove(currentIncident);
            currentIncident = null;
        }
        trafficAlertPending = false; // move to next traffic alert / eta for the
                                     // next incident.
    }

    @Override
    public synchronized void notifyPromptStartedPlayback(UUID uuid) {
        if (Log.entryEnabled) {
            Log.entry(this, "notifyPromptStartedPlayback " + uuid);
        }
    }

    /**
     * Same handling as a rejection: the interrupted incident can be alerted again, and the chain
     * stops.
     */
    @Override
    public synchronized void notifyPromptInterrupted(UUID uuid) {
        if (Log.entryEnabled) {
            Log.entry(this, "notifyPromptInterrupted " + uuid);
        }
        if (currentIncident != null) {
            alertedIncidents.remove(currentIncident);
            currentIncident = null;
        }
        trafficAlertPending = false; // move to next traffic alert / eta for the
                                     // next incident.
    }

    @Override
    public synchronized void notifyPromptCompleted(UUID uuid) {
        if (Log.verboseEnabled) {
            Log.v(this, "notifyPromptCompleted: " + uuid);
        }
        currentIncident = null;
        if (pendingIncidents.size() > alertIndex) {
            /* there is accumulated traffic alerts to play */
            playTrafficAlert();
        } else if (etaPromptPending) {
            // give eta prompt as follow-up of traffic alert
            playRouteEtaPrompt(false);
            etaPromptPending = false;
        } else {
            trafficAlertPending = false; // move to next traffic alert / eta for
                                         // the next incident.
        }
    }

    /**
     * Both URIs are checked on every change. The values are re-read from the systemSettings field,
     * not from the settings argument.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener = new SystemSettings.OnSettingChangeListener() {
        @Override
        public void onSettingChanged(SystemSettings settings, String uri) {
            if (uri.equals("com.obsatro.navui.setting.toggleTTSTrafficAlerts")) {
                trafficAlertsEnabled = RouteAudioAlertUtil.isTrafficAlertEnabled(systemSettings);

                if (Log.verboseEnabled) {
                    Log.v(this, "Traffic Alerts Enabled: " + Boolean.toString(trafficAlertsEnabled));
                }
            }
            if (uri.equals("com.obsatro.navui.setting.ToggleTTSRouteEta")) {
                routeEtaEnabled = RouteAudioAlertUtil.isRouteETAEnabled(systemSettings);

                if (Log.verboseEnabled) {
                    Log.v(this, "Route ETA Enabled: " + Boolean.toString(routeEtaEnabled));
                }
            }
        }
    };

    /**
     * Only the state used for arrival-time and route-change decisions is saved. Pending and
     * alerted incidents are not kept.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putLong("previousRouteId", previousRouteId);
        savedInstanceState.putSerializable("previousEndPoint", previousEndPoint);
        savedInstanceState.putLong("previousEta", previousEta);
        if (Log.verboseEnabled) {
            Log.v(this, "saving mPreviousRouteId=" + previousRouteId + ", mPreviousEndPoint="
                    + ((previousEndPoint == null) ? "null" : previousEndPoint.toString()));
        }
    }

    /**
     * A null bundle leaves the fields unchanged. A missing route id falls back to -1, and a
     * missing end point gives null, which makes the next check announce.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            previousRouteId = savedInstanceState.getLong("previousRouteId", -1);
            previousEndPoint = (Wgs84Coordinate) savedInstanceState
                    .getSerializable("previousEndPoint");
            previousEta = savedInstanceState.getLong("previousEta");
            if (Log.verboseEnabled) {
                Log.v(this, "restored mPreviousRouteId=" + previousRouteId + ", mPreviousEndPoint="
                        + ((previousEndPoint == null) ? "null" : previousEndPoint.toString()));
            }
        }
    }

    /**
     * Only the alert runnable is cancelled. Queued arrival-time checks and the suppression-end
     * runnable still run.
     */
    public void onPause() {
        handler.removeCallbacks(trafficAlertRunnable);
    }
}
