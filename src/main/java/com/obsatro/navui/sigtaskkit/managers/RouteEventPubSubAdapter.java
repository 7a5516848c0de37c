/*
 * Mirrors the state of the active route plan into boolean pub/sub flags that say which route
 * options are available. The RouteManager callbacks for active route, plan state, itinerary and
 * route updates all end in updatePublishedState, which recomputes every flag from a plan and
 * writes them all. Callbacks arrive only after setManager registers this object, and shutdown
 * removes the same four registrations. setAvoidsEnabled and disableWaypointOptionsIfRequired
 * overwrite single flags between full updates. disableTracksIfRequired arms a one-shot override
 * that makes the next update publish the route as inactive.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$ActiveItineraryStateListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;

final class RouteEventPubSubAdapter implements SigRoutePlan$StateChangeListener,
        RouteGuidanceTask$ActiveItineraryStateListener, RouteGuidanceTask.ActiveRouteListener,
        RouteGuidanceTask$OnRouteListener {

    private RouteManager routeManager;
    /**
     * Set from RouteManager only when a non-null active route arrives; plan-state changes are
     * published only for this exact instance.
     */
    private SigRoutePlan activePlan;

// Set by disableTracksIfRequired() when re-planning departure as via; makes the next update publish the route as inactive
    private boolean suppressNextUpdate;
    private final SystemPubSubManager pubSubManager;

    /**
     * Null, invalid and inactive plans all count as not active; the null check comes first, so no
     * call is made on a null plan.
     */
    private static boolean isPlanActive(SigRoutePlan plan) {
        return plan != null && !plan.isInvalid() && plan.isActive();
    }

    RouteEventPubSubAdapter(SystemPubSubManager pubSubManager) {
        this.pubSubManager = pubSubManager;
    }

    public final void setManager(RouteManager manager) {
        routeManager = manager;
        routeManager.addActiveRouteListener(this);
        routeManager.addOnRouteListener(this);
        routeManager.addActiveItineraryStateListener(this);
        routeManager.addRoutePlanStateChangeListener(this);
    }

    public final void shutdown() {
        // The guard lets shutdown run before setManager without failing.
        if (routeManager != null) {
            routeManager.removeActiveRouteListener(this);
            routeManager.removeOnRouteListener(this);
            routeManager.removeActiveItineraryStateListener(this);
            routeManager.removeRoutePlanStateChangeListener(this);
        }
    }

    @Override
    public final void onActiveRoute(Route activeRouteBase) {
        // A null route publishes every flag as false but leaves activePlan unchanged.
        if (activeRouteBase != null) {
            activePlan = routeManager.getActivePlan();
            updatePublishedState(activePlan);
        } else {
            updatePublishedState(null);
        }
    }

    @Override
    public final void onRoutePlanStateChange(SigRoutePlan manager, SigRoutePlan$State state) {
        // Identity comparison: a plan other than the remembered instance is ignored, even if
        // equal.
        if (activePlan == manager) {
            updatePublishedState(manager);
        }
    }

    @Override
    public final void onItinerarySaved(Route route) {
        // The cast throws ClassCastException if the active route is not a SigRoute; only changes
        // to the current active route are published.
        SigRoute currentRoute = (SigRoute) routeManager.getActiveRoute();
        if (currentRoute != null && currentRoute.equals(route)) {
            updatePublishedState(currentRoute.getPlan());
        }
    }

    @Override
    public final void onItineraryUpdated(Route route) {
        SigRoute currentRoute = (SigRoute) routeManager.getActiveRoute();
        if (currentRoute != null && currentRoute.equals(route)) {
            updatePublishedState(currentRoute.getPlan());
        }
    }

    @Override
    public final void onItineraryRemoved(Route route) {
        SigRoute currentRoute = (SigRoute) routeManager.getActiveRoute();
        if (currentRoute != null && currentRoute.equals(route)) {
            updatePublishedState(currentRoute.getPlan());
        }
    }

    private void updatePublishedState(SigRoutePlan plan) {
        // The suppression flag is consumed on every call, active plan or not, so it affects
        // exactly one update.
        boolean isActive = isPlanActive(plan) && !suppressNextUpdate;
        suppressNextUpdate = false;
        // All flags start false, so an inactive or null plan publishes false for every key.
        boolean driveEnabled = false;
        boolean addToMyRoutesEnabled = false;
        boolean findAlternativesEnabled = false;
        boolean saveRouteEnabled = false;
        boolean avoidOnRouteEnabled = false;
        boolean avoidRoadblockEnabled = false;
        boolean simulateEnabled = false;
        boolean isTrack = false;

        boolean driveToTrackEnabled = false;
        boolean trackSimulationEnabled = false;

        boolean orderStopsEnabled = false;
        boolean skipNextStopEnabled = false;

        boolean trackCanBeExported = false;

        if (isActive) {
            SigRoute route = plan.getActiveRoute();
            boolean isFromCurrentLocation = RoutePlan.PlanType.FROM_CURRENT_LOCATION.equals(plan.getPlanType());
            boolean isFromAtoB = RoutePlan.PlanType.FROM_A_TO_B.equals(plan.getPlanType());
            boolean isFromCurrentLocationToTrack = RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK.equals(plan
                    .getPlanType());
            // hasItinerary can be true only for FROM_A_TO_B plans.
            boolean hasItinerary = isFromAtoB && plan.hasItinerary();
            boolean hasTrackSelection = false;
            // Without an active route the avoid flags and isTrack stay false, and the non-track
            // branch below is taken.
            if (route != null) {
                avoidOnRouteEnabled = !ComparisonUtil.collectionIsEmpty(route.getRouteObjects());
                // Since hasItinerary implies isFromAtoB, this equals !isFromAtoB.
                avoidRoadblockEnabled = !(isFromAtoB || hasItinerary);
                isTrack = route.isTrackRoute();
                hasTrackSelection = isTrack && isFromAtoB;
            }

            // A track route on an A-to-B plan enables at most drive-to-track, and only while the
            // route demo key reads false; the other options in this block stay false.
            if (hasTrackSelection) {
                driveToTrackEnabled = !pubSubManager.getBoolean("com.obsatro.navui.pubsub.route_demo_started", false);
            } else {
                // Example: a non-track FROM_CURRENT_LOCATION plan with no unpassed vias gets
                // simulate, add-to-my-routes and find-alternatives true, and drive, save,
                // order-stops and skip-next-stop false.
                saveRouteEnabled = hasItinerary && plan.hasUpdatedItinerary();
                simulateEnabled = !isFromAtoB;
                addToMyRoutesEnabled = !isFromCurrentLocationToTrack && !(isFromAtoB && hasItinerary);
                findAlternativesEnabled = true;
                // Example: a FROM_CURRENT_LOCATION_TO_TRACK plan with one unpassed via gives false
                // and with two gives true. An A-to-B plan always gives true. Any other type needs
                // at least one unpassed via in its itinerary.
                orderStopsEnabled = isFromCurrentLocationToTrack ? plan.getUnpassedViaLocations().size() >= 2 : isFromAtoB
                        || !(plan.getItinerary().getUnpassedViaLocations().isEmpty());
                skipNextStopEnabled = !isFromAtoB && !(plan.getItinerary().getUnpassedViaLocations().isEmpty());
                driveEnabled = isFromAtoB;

                // Track simulation is enabled only for a track route planned from the current
                // location.
                if (isFromCurrentLocation && isTrack) {
                    trackSimulationEnabled = true;
                }
            }
            // Computed in both branches. isTrack is false without a route, and && then skips the
            // getTrackDetails call.
            trackCanBeExported = isTrack && !plan.getTrackDetails().isTransient();
        }

        // Every key is written on every update, so a value set earlier by the single-flag methods
        // is overwritten.
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_is_track", isTrack);

        pubSubManager.putBoolean("com.obsatro.navui.pubsub.drive_to_track_enabled", driveToTrackEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.track_demo_enabled", trackSimulationEnabled);

        pubSubManager.putBoolean("com.obsatro.navui.pubsub.find_alternatives_enabled", findAlternativesEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_active", isActive);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_demo_enabled", simulateEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.drive_route_enabled", driveEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.add_to_my_routes_enabled", addToMyRoutesEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.save_changes_to_route_enabled", saveRouteEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.avoid_on_route", avoidOnRouteEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.avoid_roadblock", avoidRoadblockEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.order_stops_enabled", orderStopsEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.skip_next_stop_enabled", skipNextStopEnabled);

        pubSubManager.putBoolean("com.obsatro.navui.pubsub.track_can_be_exported", trackCanBeExported);
    }

    @Override
    public final void onRouteUpdate(boolean hasChanged) {
        // Uses the remembered plan rather than asking RouteManager; hasChanged is not consulted.
        updatePublishedState(activePlan);
    }

    /**
     * Sets the avoid options enabled / disabled
     */
    public final void setAvoidsEnabled(boolean isEnabled){
        // Writes only these two keys; the next full update recomputes both.
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.find_alternatives_enabled", isEnabled);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.avoid_roadblock", isEnabled);
    }

    public final void disableWaypointOptionsIfRequired() {
        // Both waypoint flags get the same value: true only for an active plan whose itinerary
        // still has an unpassed via.
        boolean isActive = isPlanActive(activePlan);
        if (isActive) {
            isActive = !activePlan.getItinerary().getUnpassedViaLocations().isEmpty();
        }

        pubSubManager.putBoolean("com.obsatro.navui.pubsub.order_stops_enabled", isActive);
        pubSubManager.putBoolean("com.obsatro.navui.pubsub.skip_next_stop_enabled", isActive);
    }
    public final void disableTracksIfRequired(final RouteGuidanceTask.ClearType clearButtons, final SigRoutePlan plan) {
        // Arms suppression only when clearing for REPLAN_DEPARTURE_AS_VIA on an active track plan;
        // any other call clears a pending suppression.
        suppressNextUpdate = clearButtons == RouteGuidanceTask.ClearType.REPLAN_DEPARTURE_AS_VIA && isPlanActive(plan) && plan.isTrackRoute();
    }
}
