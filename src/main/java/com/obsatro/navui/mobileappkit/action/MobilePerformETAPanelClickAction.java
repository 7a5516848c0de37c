/*
 * Handles a tap on the ETA panel in one of two modes, chosen by a settings flag read once in the
 * constructor. With sharing off, the required model parameter has its ETA_PANEL_DETAILS value
 * replaced by its toggled value. With sharing on, the panel submode (or the lack of a model) picks
 * either the destination or the next waypoint as the target. The route plan then supplies an
 * address for that target and route guidance supplies an arrival time. Only when both are
 * non-empty is an analytics event sent and a text-sharing chooser started. Each task taken from
 * the task kit is released after use.
 */
package com.obsatro.navui.mobileappkit.action;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.PerformETAPanelClickAction;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.util.SharingUtils;
import com.obsatro.navui.sigappkit.action.SigAction;
import com.obsatro.navui.sigappkit.util.time.TimeFormattingUtil;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.CollectionsUtils;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavEtaPanelView$EtaPanelSubMode;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavHomeView.Attributes;

import java.util.List;

/**
 * Action that handles a click on the ETA panel.
 */
public class MobilePerformETAPanelClickAction extends SigAction implements PerformETAPanelClickAction {
    /**
     * The application context.
     */
    private final AppContext appContext;

    /**
     * Whether ETA sharing is enabled.
     */
    private final boolean sharingEnabled;

    /**
     * The view model.
     */
    private Model<Attributes> model;

    /**
     * The source of the event, used for analytics purposes.
     */
    private String eventSource;

    /**
     * Target of the share, chosen in onAction. It stays INVALID for the remaining-time submodes,
     * which makes onAction skip all sharing work.
     */
    private SharingType sharingType = SharingType.INVALID;

    /**
     * Constructor.
     *
     * @param appContext The application context.
     * @param uri The URI.
     */
    public MobilePerformETAPanelClickAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
        this.appContext = appContext;
        // The false argument is the fallback passed to the settings lookup. Because the flag is
        // final, it decides the mode for this instance's whole life.
        sharingEnabled = appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.MOBILE_ETA_SHARING_ENABLED", false);
    }

    @Override
    protected boolean onAction() {
        final List<Object> params = getParameters();
        final int numberOfParams = params.size();
        // Without sharing the model parameter is mandatory
        if (!sharingEnabled && numberOfParams == 0) {
            throw new IllegalArgumentException("Expected at least one parameter, but got none");
        }
        // When a parameter is present, the first one must be a Model, even with sharing on;
        // anything else throws. Extra parameters are ignored.
        if (numberOfParams > 0) {
            final Object param = params.get(0);
            if (param instanceof Model) {
                model = (Model) param;
            } else {
                throw new IllegalArgumentException("Expected Model parameter");
            }
        }
        if (sharingEnabled) {
            // Without a model there is no submode to read, so the share always targets the
            // destination and the analytics source is recorded as the route menu.
            if (model == null) {
                sharingType = SharingType.DESTINATION;
                eventSource = "Current Route menu";
            } else {
                final NavEtaPanelView$EtaPanelSubMode currentView = model.getEnum(Attributes.ETA_PANEL_SUBMODE);
                if (currentView != null) {
                    // Only the two arrival-time submodes set a target. The remaining-time submodes
                    // leave sharingType unchanged, and any other constant throws.
                    switch (currentView) {
                        case ARRIVALTIME_WITH_DESTINATION:
                            sharingType = SharingType.DESTINATION;
                            eventSource = "Short press";
                            break;
                        case ARRIVALTIME_WITH_WAYPOINT:
                            sharingType = SharingType.WAYPOINT;
                            eventSource = "Short press";
                            break;
                        case REMAININGTIME_WITH_CLOCK:
                        case REMAININGTIME_WITH_WAYPOINT:
                            break;
                        default:
                            throw new IllegalArgumentException("Unexpected NavEtaPanelView$EtaPanelSubMode value " + currentView);
                    }
                } else {
                    // A model that has no submode is rejected instead of being treated like the
                    // no-model case.
                    throw new IllegalArgumentException("Expected view  model");
                }
            }
            // With no target nothing happens at all, not even the details toggle, because that
            // toggle only runs with sharing off.
            if (!SharingType.INVALID.equals(sharingType)) {
                final TaskContext taskKit = appContext.getTaskKit();
                // If the task kit is not ready, the click is consumed without sharing and onAction
                // still returns true.
                if (taskKit.isReady()) {
                    // Stays empty when there is no current plan or no target location, and an
                    // empty value blocks the share further down.
                    String positionStr = "";
                    final RoutePlanningTask planningTask = taskKit.newTask(RoutePlanningTask.class);
                    final RoutePlan currentPlan = planningTask.getCurrentPlan();
                    if (null != currentPlan) {
                        Location2 locationParam = null;
                        if (SharingType.DESTINATION.equals(sharingType)) {
                            locationParam = currentPlan.getEndLocation();
                        } else {
                            // For a waypoint share, the first unpassed via location is the target;
                            // an empty or null list leaves locationParam null.
                            final List<Location2> wayPoints = currentPlan.getUnpassedViaLocations();
                            if (CollectionsUtils.isNotEmpty(wayPoints)) {
                                locationParam = wayPoints.get(0);
                            }
                        }
                        if (locationParam != null) {
                            final Context context = appContext.getSystemPort().getApplicationContext();
                            positionStr = getLocationDescription(context, locationParam);
                        }
                        // The plan and then the planning task are both released before the
                        // guidance task is created.
                        currentPlan.release();
                    }
                    planningTask.release();
                    final RouteGuidanceTask routeGuidanceTask = taskKit.newTask(RouteGuidanceTask.class);
                    String etaText = null;
                    boolean hasOffset = false;
                    if (routeGuidanceTask.getActiveRoute() != null) {
                        RouteGuidanceTask$RouteProgressListener$ETA eta = null;
                        if (SharingType.DESTINATION.equals(sharingType)) {
                            eta = routeGuidanceTask.getDestinationETAOnActiveRoute();
                            if (eta.getArrivalTime() == -1) {
                                // there is no eta for destination
                                eta = null;
                            }
                        } else {
                            eta = findEtaForViaPoint(routeGuidanceTask);
                        }
                        if (null != eta) {
                            long etaVal = 0;
                            // A non-zero offset is added to the arrival time and flagged, so the
                            // message uses the with-offset wording. For example, an arrival time
                            // of 1000 with an offset of 3600 gives 4600 and hasOffset true.
                            if (eta.getOffsetInSeconds() == 0) {
                                etaVal = eta.getArrivalTime();
                            } else {
                                etaVal = eta.getArrivalTime() + eta.getOffsetInSeconds();
                                hasOffset = true;
                            }

                            // Only the first element of the pair returned by the formatter is used
                            // as the time text.
                            etaText = TimeFormattingUtil.toFormatted24HourTimeString(appContext.getSystemPort().getApplicationContext(), etaVal).first;
                        }
                    }
                    routeGuidanceTask.release();
                    // etaText stays null when there is no active route, no ETA was found, or the
                    // arrival time was -1.
                    final EtaSharingData data = new EtaSharingData(etaText, hasOffset);
                    // Both an address and a time are required; if either is missing, the action
                    // returns without reporting or sharing.
                    if (!TextUtils.isEmpty(positionStr) && !TextUtils.isEmpty(data.timeString)) {
                        // The analytics kit is optional: if it is missing, the event is skipped
                        // but the share still proceeds.
                        AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
                        if (analyticsContext != null) {
                            analyticsContext.sendEvent("Share arrival time", "User has shared arrival time", eventSource, null);
                            analyticsContext.dispatchStoredData();
                        }
                        final Context applicationContext = getAppContext().getSystemPort().getApplicationContext();
                        // The message template receives the address first and the time second, and
                        // the offset flag selects which of the two templates is used.
                        final Intent intent = SharingUtils.createTextSharingIntent(applicationContext.getString(R.string.mobile_eta_sharing_chooser_title),
                                                                                   applicationContext.getString(R.string.mobile_eta_sharing_subject),
                                                                                   String.format(applicationContext.getString(data.hasOffset ? R.string.mobile_eta_sharing_message_with_offset : R.string.mobile_eta_sharing_message),
                                                                                                 positionStr, data.timeString));
                        // NEW_TASK is required because the chooser is started from the application
                        // context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        applicationContext.startActivity(intent);
                    }
                }

            }

        } else {
            // The sharing-off branch; the earlier parameter check guarantees a model here. A null
            // details value leaves the model unchanged.
            final NavHomeView.EtaPanelDetails etaPanelDetails = model.getEnum(Attributes.ETA_PANEL_DETAILS);
            if (etaPanelDetails != null) {
                model.putEnum(Attributes.ETA_PANEL_DETAILS, etaPanelDetails.getToggledValue());
            }
        }
        return true;
    }

    /**
     * Joins the two address lines as "street, city", or returns whichever line is non-empty. For
     * example, "Main St 1" and "Springfield" give "Main St 1, Springfield". Returns null when the
     * context or location is null, the formatter returns null, or both lines are empty.
     */
    private static String getLocationDescription(final Context context, final Location2 location) {
        if (context != null && location != null) {
            final List<String> addressLines = AddressFormattingUtil.formatTwoLineAddressWithoutCountry(context, location);
            if (addressLines != null) {
                boolean hasStreetAddress = !TextUtils.isEmpty(addressLines.get(0));
                boolean hasCityName = !TextUtils.isEmpty(addressLines.get(1));
                if (hasStreetAddress && hasCityName) {
                    return addressLines.get(0) + ", " + addressLines.get(1);
                } else if (hasStreetAddress) {
                    return addressLines.get(0);
                } else if (hasCityName) {
                    return addressLines.get(1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the ETA of the first via point whose route offset is at or beyond the current
     * offset, treating the summary offsets and the ETA list as index-aligned. For example, offsets
     * [500, 2000, 4000] at a current offset of 1200 select index 1. Returns null when the list
     * sizes differ, when no via point lies ahead, or when the chosen arrival time is -1.
     */
    private static RouteGuidanceTask$RouteProgressListener$ETA findEtaForViaPoint(final RouteGuidanceTask routeGuidanceTask) {
        final int currentRouteOffsetInMeters = routeGuidanceTask.getCurrentRouteOffsetInMeters();
        final List<RouteGuidanceTask$RouteProgressListener$ETA> etas = routeGuidanceTask.getWaypointETAsOnActiveRoute();
        final List<Integer> wayPointOffsets = routeGuidanceTask.getActiveRoute().getRouteSummary().getViaPointRouteOffsets();
        final int wayPointOffsetsSize = wayPointOffsets.size();
        final int etasSize = etas.size();
        if (wayPointOffsetsSize != etasSize) {
            if (Log.errorEnabled) {
                new StringBuilder("WayPoint count in route summary (").append(wayPointOffsetsSize)
                        .append(") doesn't match waypoint count in etas (").append(etasSize).append(")");
            }
        } else if (wayPointOffsetsSize > 0) {
            for (int i = 0; i < wayPointOffsetsSize; i++) {
                if (wayPointOffsets.get(i) >= currentRouteOffsetInMeters) {
                    RouteGuidanceTask$RouteProgressListener$ETA eta = null;
                    eta = etas.get(i);
                    if (eta.getArrivalTime() == -1) {
                        eta = null;
                    }
                    return eta;
                }
            }
        }
        return null;
    }

    /**
     * Pairs the formatted arrival time with whether an offset was added; timeString may be null.
     */
    private static class EtaSharingData {
        final boolean hasOffset;

        final String timeString;

        public EtaSharingData(final String timeString, final boolean hasOffset) {
            this.timeString = timeString;
            this.hasOffset = hasOffset;
        }
    }

    /**
     * INVALID means no share target and is the starting value of sharingType.
     */
    enum SharingType {
        DESTINATION, WAYPOINT, INVALID;
    }
}
