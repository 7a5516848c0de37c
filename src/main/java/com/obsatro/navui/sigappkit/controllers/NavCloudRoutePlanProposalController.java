/*
 * Receives NavCloud route plan proposals and proposal errors as a registered listener and decides,
 * from settings, the active route and the current screen, whether to plan the route at once, ask
 * the user, or do nothing. Incoming plans pass through onNavCloudRoutePlanProposal, which may
 * store a copy in routePlanProposal and set proposalNotificationType. showProposalNotification
 * then turns that type into a notification, a spoken prompt and an event log entry. Every path
 * ends in onNavCloudRoutePlanAccepted, which hands the stored proposal back to the connector task
 * and clears both fields. init must run before proposals arrive, and reset undoes it and releases
 * the tasks.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.RoutePlanningUtils;
import com.obsatro.navui.appkit.VehicleProfileScreen;
import com.obsatro.navui.library.R;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.util.VehicleProfileUtil;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechInteractionManager;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudRoutePlanProposalListener.RoutePlanProposalErrorType;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnectorTask;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.util.List;

/**
 * Handles the NavCloud route plan proposals. Displays any interaction or errors that takes place
 * with NavCloud.
 */
public class NavCloudRoutePlanProposalController implements
        NavCloudConnector.NavCloudRoutePlanProposalListener {

    /**
     * Kinds of user feedback: the first two come from proposals that carry or lack a destination,
     * and the last two come from the error callback.
     */
    private enum ProposalNotificationType {
        INFO_DESTINATION_PROPOSED,
        INFO_DESTINATION_CLEARED,
        ERROR_PROPOSED_DESTINATION_OUTSIDE_CURRENT_MAP,
        ERROR_ROUTE_NOT_POSSIBLE
    }

    /**
     * Drawable id resolved once from the theme attribute and reused as the icon of every
     * notification shown here.
     */
    private final int iconResourceId;

    private NavCloudConnectorTask navCloudConnectorTask;
    private SigAppContext sigAppContext;
    /**
     * Private copy of the latest proposal with a destination. It is released and nulled in
     * onNavCloudRoutePlanAccepted and reset.
     */
    private RoutePlan routePlanProposal;
    private RouteGuidanceTask routeGuidanceTask;
    private RoutePlanningTask routePlanningTask;
    /**
     * Must be set before showProposalNotification runs, because both switches there read it.
     * onNavCloudRoutePlanAccepted resets it to null.
     */
    private ProposalNotificationType proposalNotificationType;

    /**
     * Instantiates a new NavCloud route plan proposal controller.
     * 
     * @param sigAppContext
     *            the sig app context
     * @param routeGuidanceTask
     *            the route guidance task
     * @param routePlanningTask
     *            the route planning task
     */
    public NavCloudRoutePlanProposalController(SigAppContext sigAppContext,
            RouteGuidanceTask routeGuidanceTask, RoutePlanningTask routePlanningTask) {
        // The planning task is not taken from the constructor argument here; init creates it from
        // the task kit.
        this.sigAppContext = sigAppContext;
        this.routeGuidanceTask = routeGuidanceTask;


        // The icon is resolved against the application context, so it follows the app theme rather
        // than any one screen.
        iconResourceId = Theme.getResourceId(sigAppContext.getSystemPort().getApplicationContext(),
                R.attr.navui_navCloudNotificationIcon);        
    }

    /**
     * Init.
     */
    public void init() {
        // Creates the tasks and registers this object for callbacks. No proposal can reach the
        // controller before this call, and reset reverses every step.
        routePlanningTask = sigAppContext.getTaskKit().newTask(RoutePlanningTask.class);
        navCloudConnectorTask = sigAppContext.getTaskKit().newTask(NavCloudConnectorTask.class);
        navCloudConnectorTask.addNavCloudRoutePlanProposalListener(this);
    }

    /**
     * Opens the home screen when the NavCloud notification is clicked.
     */
    private static final class NavCloudNotificationClickListener implements SystemNotificationManager$SystemNotification$OnClickListener {

        /**
         * Used only to reach the system port when the notification is tapped.
         */
        private final AppContext appContext;

        /*
         * (non-Javadoc)
         * 
         * @see com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification.OnClickListener
         * #onClick(com.obsatro.navui.systemport.SystemNotificationManager.SystemNotification)
         */
        @Override
        public void onClick(SystemNotification notification) {
            // Cancelling first removes the notification before the home screen is launched, so it
            // does not stay listed after the tap.
            notification.cancel();
            Intent intent = new Intent(HomeScreen.class.getSimpleName());
            // Asks for the home screen to be launched without a history entry.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            appContext.getSystemPort().startScreen(intent);

        }

        /**
         * Instantiates a new navigation notification click listener.
         * 
         * @param appContext
         *            the {@link AppContext}
         */
        private NavCloudNotificationClickListener(final AppContext appContext) {
            this.appContext = appContext;

        }
    }

    /**
     * Shows feedback for the current proposalNotificationType in three ways: an event log entry, a
     * transient notification and, when the prompt kit is ready, a spoken prompt of the same text.
     */
    private void showProposalNotification() {
        if (EventLog.enabled) {
            // Every type other than the first three, including ERROR_ROUTE_NOT_POSSIBLE, is logged
            // as route-not-possible.
            switch (proposalNotificationType) {
                case INFO_DESTINATION_PROPOSED:
                    EventLog.logEvent(EventType.NAVCLOUD_ROUTE_PROPOSED);
                    break;
                case INFO_DESTINATION_CLEARED:
                    EventLog.logEvent(EventType.NAVCLOUD_ROUTE_CLEARED);
                    break;
                case ERROR_PROPOSED_DESTINATION_OUTSIDE_CURRENT_MAP:
                    EventLog.logEvent(EventType.NAVCLOUD_DESTINATION_OUTSIDE_CURRENT_MAP);
                    break;
                default:
                    EventLog.logEvent(EventType.NAVCLOUD_ROUTE_NOT_POSSIBLE);
            }
        }

        // Any running voice interaction is stopped so it does not overlap the prompt played below.
        // Both the speech kit and its manager may be null.
        SpeechAppContext speechAppKit = sigAppContext.getSpeechAppKit();
        if (speechAppKit != null) {
            SpeechInteractionManager speechInteractionManager = speechAppKit
                    .getSpeechInteractionManager();
            if (speechInteractionManager != null) {
                speechInteractionManager.stopInteraction();
            }
        }

        // One string id serves as both the notification text and the prompt text, so the two
        // always match.
        final int toastMessageId;
        switch (proposalNotificationType) {
            case INFO_DESTINATION_PROPOSED:
                toastMessageId = R.string.navui_new_navcloud_destination_received;
                break;
            case INFO_DESTINATION_CLEARED:
                toastMessageId = R.string.navui_navcloud_destination_cleared;
                break;
            case ERROR_PROPOSED_DESTINATION_OUTSIDE_CURRENT_MAP:
                toastMessageId = R.string.navui_new_navcloud_route_outside_map_region;
                break;
            case ERROR_ROUTE_NOT_POSSIBLE:
                toastMessageId = R.string.navui_routereplanning_failed_no_route_possible;
                break;
            default:
                if (Log.errorEnabled) {
                    new StringBuilder("getProposalErrorMessageId()-  invalid proposal error passed: ")
                            .append(proposalNotificationType);
                }
                toastMessageId = R.string.navui_destination_unknown;
                break;
        }
        
        // The notification is transient and cancelable, and tapping it opens the home screen
        // through NavCloudNotificationClickListener.
        sigAppContext.getSystemPort().getNotificationMgr().getNotificationBuilder()
                .setMessage(toastMessageId).setIcon(iconResourceId).setTransient(true).setCancelable(true)
                .setOnClickListener(new NavCloudNotificationClickListener(sigAppContext)).build().show();
        final String promptMessage = sigAppContext.getSystemPort().getApplicationContext()
                .getResources().getString(toastMessageId);
        
        
        PromptContext promptKit = sigAppContext.getPromptKit();
        // If the prompt kit is not ready, the prompt is skipped rather than queued, and only the
        // notification remains.
        if (promptKit.isReady()) {
            promptKit.playPrompt(promptMessage, AudioPolicy$AudioSourceTypes.ALTERNATIVE_ROUTE);
        }
    }

    @Override
    public void onNavCloudRoutePlanProposal(final RoutePlan navcloudRoutePlan) {
        if (Log.entryEnabled) {
            new StringBuilder("onNavCloudRoutePlanProposal():").append(navcloudRoutePlan);
        }
        SystemContext systemContext = sigAppContext.getSystemPort();
        // Whether every NavCloud destination is planned without asking
        boolean alwaysPlanRoute = systemContext.getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.feature.plan.all.navcloud.destinations", false);


        // If the destination in the navcloud route plan proposal is not null
        boolean navCloudPlanHasDestination = navcloudRoutePlan.getEndLocation() != null;

        // Passed on to the vehicle profile helper so it knows whether a route is already being
        // followed.
        boolean activeRoute = (routeGuidanceTask.getActiveRoute() != null);
        // then check for same route plan.
        boolean showProposalNotificationValue = true;

        if (navCloudPlanHasDestination) {
            Route activeRouteToCompare = routeGuidanceTask.getActiveRoute();
            // getRoutePlanCopy yields an object that must be released, and both branches below do
            // so.
            RoutePlan routePlanToBeCompared = (activeRouteToCompare != null) ? activeRouteToCompare
                    .getRoutePlanCopy() : null;
                            
                    if (routePlanToBeCompared != null) {
                        Location2 endLocation = routePlanToBeCompared
                                .getEndLocation();

                        if (endLocation != null) {
                            // For example, an active route ending at point A via B and a proposal
                            // ending at A via B count as the same. The proposal is acknowledged
                            // with isProposed false and nothing is shown.
                            if (isSameRoutePlan(routePlanToBeCompared, navcloudRoutePlan)) {
                                routePlanToBeCompared.release();
                                // do not take action if the route plan stored is same as
                                // the current route plan.
                                onNavCloudRoutePlanAccepted(false);
                                return;
                            }
                            routePlanToBeCompared.release();
                        }

                    }

                    // A second proposal arriving before the first was handled replaces it. The
                    // notification prompt is then suppressed unless the check at the screen test
                    // re-enables it.
                    if (routePlanProposal != null) {
                        if (Log.verboseEnabled) {
                            new StringBuilder("old mNavCloudRoutePlan[").append(routePlanProposal)
                                    .append("]");
                        }
                        routePlanProposal.release();
                        routePlanProposal = null;
                        showProposalNotificationValue = false;
                    }
                    // A copy is stored so the incoming plan stays with the caller, while the copy
                    // lives until it is accepted or reset.
                    routePlanProposal = navcloudRoutePlan.copy();

        } else if (!activeRoute) {
            onNavCloudRoutePlanAccepted(false);
            return;
        }

        proposalNotificationType = navCloudPlanHasDestination ? ProposalNotificationType.INFO_DESTINATION_PROPOSED
                : ProposalNotificationType.INFO_DESTINATION_CLEARED;

        // When no screen is showing, the route is planned directly without any notification.
        if (systemContext.getCurrentScreen() != null) {
            final String currentScreenName = systemContext.getCurrentScreen().getName();
            final String rootScreenName = sigAppContext.getRootScreenProvider().getRootScreenName();

            // For a replacing proposal, the prompt is re-enabled on every screen except the
            // vehicle profile screen. That screen is presumably already handling the earlier
            // proposal.
            if (!showProposalNotificationValue) {
                showProposalNotificationValue = !currentScreenName
                        .equals(VehicleProfileScreen.class.getSimpleName());
            }
            // The root screen name is compared ignoring case.
            if (rootScreenName.equalsIgnoreCase(currentScreenName)) {
                // Plan the route immediately if all NavCloud destinations should be planned.
                if (alwaysPlanRoute) {
                    routePlanningTask.planRouteFromCurrentLocation(
                            navcloudRoutePlan.getEndLocation());
                    onNavCloudRoutePlanAccepted(false);
                } else {
                    showProposalNotification();
                    if (showProposalNotificationValue) {
                        // The plan is accepted with isProposed true when there is no destination,
                        // or when the vehicle profile helper returns false. Otherwise the helper's
                        // screen handles the next step.
                        if (!navCloudPlanHasDestination
                                || !RoutePlanningUtils
                                        .showVehicleProfileScreenForNavCloudPlanning(
                                                sigAppContext,
                                                navcloudRoutePlan.getEndLocation(),
                                                activeRoute)) {
                            onNavCloudRoutePlanAccepted(true);
                       }
                    }
                }

            } else if (!routeGuidanceTask.isActive() && alwaysPlanRoute) {

                planRouteToLocation(navcloudRoutePlan.getEndLocation());
            } else {
                showProposalNotification();
                if (showProposalNotificationValue) {
                    if (!navCloudPlanHasDestination
                            || !RoutePlanningUtils.showVehicleProfileScreenForNavCloudPlanning(
                                    sigAppContext, navcloudRoutePlan.getEndLocation(),
                                    activeRoute)) {
                        // A published flag tells whether the find-alternatives screen is active.
                        // In that case the NavCloud response is delivered by starting the home
                        // screen; otherwise it is dispatched in place.
                        boolean isFindAlternativesActive = sigAppContext.getSystemPort()
                                .getPubSubManager().getBoolean(
                                "com.obsatro.navui.pubsub.find_alternatives_screen_active", false);
                        if (isFindAlternativesActive) {
                            VehicleProfileUtil.startHomeScreenWithNavCloudResponseAction(
                                    sigAppContext, true);
                        } else {
                            VehicleProfileUtil.dispatchNavCloudResponseAction(sigAppContext, true);
                        }
                    }
                }
            }
        } else {
            // Reached when no screen is current, and it plans with whatever end location the
            // proposal carries.
            planRouteToLocation(navcloudRoutePlan.getEndLocation());
        }
    }

    /**
     * Two plans match when their end coordinates are equal and their via lists are both empty, or
     * have equal coordinates at every index. For example, vias [A, B] against [A, C] fail at index
     * 1. Both end locations must be non-null, which the caller checks first.
     */
    private static boolean isSameRoutePlan(RoutePlan routePlanToBeCompared, RoutePlan routePlan) {
        boolean sameRoutePlans = false;

        Location2 routePlanEndLocation = routePlanToBeCompared.getEndLocation();

        if (routePlanEndLocation.getCoordinate().equals(routePlan.getEndLocation()
                .getCoordinate())) {

            List<Location2> routePlanToBeComparedViaLocations = routePlanToBeCompared
                    .getViaLocations();
            List<Location2> routePlanViaLocations = routePlan.getViaLocations();

            if (ComparisonUtil.collectionIsEmpty(routePlanToBeComparedViaLocations)
                    && ComparisonUtil.collectionIsEmpty(routePlanViaLocations)) {
                sameRoutePlans = true;
            } else if (routePlanToBeComparedViaLocations.size() == routePlanViaLocations.size()) {
                for (int i = 0; i < routePlanToBeComparedViaLocations.size(); i++) {
                    if (!routePlanToBeComparedViaLocations.get(i).getCoordinate()
                            .equals(routePlanViaLocations.get(i).getCoordinate())) {
                        // Returns false at the first via coordinate that differs.
                        return sameRoutePlans;
                    }
                }
                sameRoutePlans = true;
            }

        }
        return sameRoutePlans;
    }

    /**
     * Plans from the current position and then acknowledges the proposal with isProposed false, so
     * no user action is requested.
     */
    private void planRouteToLocation(Location2 endPointProposalLocation) {
        routePlanningTask.planRouteFromCurrentLocation(endPointProposalLocation);
        onNavCloudRoutePlanAccepted(false);
    }

    /**
     * Passes the current route plan proposal to the NavCloud connector and clears the stored
     * proposal.
     * 
     * @param isProposed
     *            flag to indicate if a route is proposed and navigation should take action on it
     */
    public void onNavCloudRoutePlanAccepted(boolean isProposed) {
        // The stored proposal may be null, for instance after a cleared destination or an error.
        // The connector receives it together with the flag.
        if (navCloudConnectorTask != null) {
            navCloudConnectorTask.navCloudRoutePlanProposal(routePlanProposal, isProposed);
        }
        // Releasing after the hand-off means the connector must not keep this reference past the
        // call.
        if (routePlanProposal != null) {
            routePlanProposal.release();
            routePlanProposal = null;
        }
        proposalNotificationType = null;
    }

    /**
     * Release all the associated objects and reset to default state.
     */
    public void reset() {

        if (navCloudConnectorTask != null) {
            // Unregistering before release stops any further callback from reaching a half-cleared
            // controller.
            navCloudConnectorTask.removeNavCloudRoutePlanProposalListener(this);
            navCloudConnectorTask.release();
            navCloudConnectorTask = null;
        }
        if (routePlanProposal != null) {
            routePlanProposal.release();
            routePlanProposal = null;
        }
        sigAppContext = null;

        if (routeGuidanceTask != null) {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }

        if (routePlanningTask != null) {
            routePlanningTask.release();
            routePlanningTask = null;
        }

    }

    /**
     * Handle the NavCloud RoutePlan proposal error event and displays a notification. The message
     * shown in the notification depends on the error.
     * 
     * @param defaultRoutePlan
     *            the default navigation route plan
     * @param errorType
     *            the error type
     */
    @Override
    public void onNavCloudRoutePlanProposalError(final RoutePlan defaultRoutePlan,
            final RoutePlanProposalErrorType errorType) {
        if (Log.entryEnabled) {
            new StringBuilder("onNavCloudRoutePlanProposalError(): ").append(errorType);
        }

        if (errorType != null) {
            switch (errorType) {
                case DESTINATION_OUTSIDE_CURRENT_MAP:
                    proposalNotificationType = ProposalNotificationType.ERROR_PROPOSED_DESTINATION_OUTSIDE_CURRENT_MAP;
                    break;
                default:
                    proposalNotificationType = ProposalNotificationType.ERROR_ROUTE_NOT_POSSIBLE;
            }
        } else {
            proposalNotificationType = ProposalNotificationType.ERROR_ROUTE_NOT_POSSIBLE;
        }

        // The notification must be shown before acceptance, because onNavCloudRoutePlanAccepted
        // clears proposalNotificationType. The proposal is then acknowledged with isProposed
        // false.
        showProposalNotification();
        onNavCloudRoutePlanAccepted(false);
    }

    /**
     * Gets the route plan proposal.
     * 
     * @return the route plan proposal
     */
    public RoutePlan getRoutePlanProposal() {
        // Returns the stored object itself, not a copy. It is released and nulled on acceptance or
        // reset, so callers should not keep it past those calls.
        return routePlanProposal;
    }


}
