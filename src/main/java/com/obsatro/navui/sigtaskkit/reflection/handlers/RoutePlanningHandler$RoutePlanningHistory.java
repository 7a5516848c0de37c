package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.RoutePlanningInternals$RestoreListener;
import com.obsatro.navui.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.taskkit.route.Route;

/**
 * last saved state of all routes
 */
class RoutePlanningHandler$RoutePlanningHistory {
    final RoutePlanningHandler handler;

    public RoutePlanningHandler$RoutePlanningHistory(RoutePlanningHandler routePlanningHandler) {
        handler = routePlanningHandler;
        unrolling = false;
        routesByPlan = new ConcurrentHashMap<Long, Set<RoutePlanningHandler$RouteStatus>>();
    }

    /**
     * @return returns the unrolling state
     */
    public boolean isUnrolling() {
        return unrolling;
    }

    /**
     * @param routeHandle the route handle of the itinerary to be removed.
     */
    public void invalidate(final long routeHandle) {
        // The argument is the construction handle passed to Invalidate. Removing it drops the plan
        // together with all its recorded routes.
        if (!routesByPlan.isEmpty()) {
            routesByPlan.remove(routeHandle);
        }
    }

    /**
     * un-roll the interface back to the stored data.
     * @param restoreListener the listener told about the start and end of the restore
     */
    public void unRoll(final RoutePlanningInternals$RestoreListener restoreListener) {
        // A null listener leaves both the history and the unrolling flag untouched.
        if (restoreListener != null) {
            unrolling = true;

            restoreListener.onRestoreStart();

            if (!routesByPlan.isEmpty()) {
                final Iterator<Long> planHandles = routesByPlan.keySet().iterator();

                while (planHandles.hasNext()) {
                    final Long planHandle = planHandles.next();
                    final Set<RoutePlanningHandler$RouteStatus> routes = routesByPlan.get(planHandle);

                    // Each plan is announced under request id 0, before its routes are replayed,
                    // so the handle-less construction listener receives it and stays registered.
                    // Plans come in the map's iteration order, which is not defined.
                    handler.notifyRoutePlanConstruction(0, planHandle);

                    if (!routes.isEmpty()) {
                        Iterator<RoutePlanningHandler$RouteStatus> routeStates = routes.iterator();
                        while (routeStates.hasNext()) {
                            final RoutePlanningHandler$RouteStatus route = routeStates.next();

                            handler.notifyRoute(planHandle, route.getHandle(), route.getType());
                        }
                    }
                }
            }

            restoreListener.onRestoreComplete();

            // Clearing empties the replayed state and resets unrolling, so later callbacks are
            // delivered directly.
            clear();
        }
    }

    /**
     * @param providerConstructionHandle the construction handle to keep in the history
     */
    public void construct(final long providerConstructionHandle) {
        // A plan that is already known keeps its recorded routes; a new plan starts with an empty
        // set.
        final Set<RoutePlanningHandler$RouteStatus> dropConstruction = routesByPlan.remove(providerConstructionHandle);

        if (dropConstruction == null) {
            routesByPlan.put(providerConstructionHandle, new HashSet<RoutePlanningHandler$RouteStatus>());

        } else {
            // put the dropped construction back again
            routesByPlan.put(providerConstructionHandle, dropConstruction);
        }
    }

    /**
     * @param planHandle the construction handle of the plan
     * @param fullRouteHandle the route handle, may be null
     * @param type the route type
     */
    public void addRoute(final long planHandle, final Long fullRouteHandle, final Route.RouteType type) {
        final Set<RoutePlanningHandler$RouteStatus> routes = routesByPlan.get(planHandle);

        if (fullRouteHandle != null) {
            final RoutePlanningHandler$RouteStatus status = new RoutePlanningHandler$RouteStatus(fullRouteHandle, type);

            if (routes != null) {
                if (type == Route.RouteType.REPLAN) {
                    // a replan will mean any earlier states are purged and
                    // only this one is kept.
                    routes.clear();
                }

                routes.add(status);

                routesByPlan.put(planHandle, routes);
            } else {
                // A route for a plan not yet constructed still creates that plan's entry.
                final Set<RoutePlanningHandler$RouteStatus> list = new HashSet<RoutePlanningHandler$RouteStatus>();
                list.add(status);
                routesByPlan.put(planHandle, list);
            }
        }
    }

    /**
     * @param fullRouteHandle to find
     */
    public void removeRoute(final long fullRouteHandle) {
        boolean foundRoute = false;

        RoutePlanningHandler$RouteStatus foundStatus = null;
        Long foundPlan = null;

        // Linear scan over all plans. Only the first plan holding the handle is changed, and its
        // entry stays even if its set becomes empty.
        final Iterator<Long> planHandles = routesByPlan.keySet().iterator();

        while (planHandles.hasNext()) {
            final Long planHandle = planHandles.next();
            final Set<RoutePlanningHandler$RouteStatus> routes = routesByPlan.get(planHandle);

            if ((routes != null) && !routes.isEmpty()) {
                Iterator<RoutePlanningHandler$RouteStatus> routeStates = routes.iterator();

                while (routeStates.hasNext()) {
                    final RoutePlanningHandler$RouteStatus status = routeStates.next();

                    if (fullRouteHandle == status.getHandle()) {
                        // foundStatus is used for comparison reference after the loop
                        foundStatus = status;
                        foundRoute = true;
                        break;
                    }
                }

                if (foundRoute) {
                    foundPlan = planHandle;
                    break;
                }
            }
        }

        // drop the found route from the plan it belongs to
        if (foundRoute) {
            final Set<RoutePlanningHandler$RouteStatus> routes = routesByPlan.get(foundPlan);

            if (routes != null) {
                if (!routes.remove(foundStatus)) {
                    if (Log.warningEnabled) {
                        new StringBuilder("removal of route that wasn't added: ").append(foundStatus.getHandle());
                    }
                }

                routesByPlan.put(foundPlan, routes);
            }
        }
    }

    /**
     * Clear routeHandles set, resets unrolling state.
     */
    public void clear() {
        routesByPlan.clear();
        unrolling = false;
    }

    /** true while the history is being unrolled */
    public volatile boolean unrolling;

    /** internal data logging - must be a set so that we cannot add the same route repeatedly */
    private final Map<Long, Set<RoutePlanningHandler$RouteStatus>> routesByPlan;
}
