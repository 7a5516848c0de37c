package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$SafetyLocationListener;
import com.obsatro.navui.sigtaskkit.managers.guidance.RouteProgressMonitor;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that monitors the safety locations for a route.
 */
final class GuidanceManagerImpl$SafetyLocationManager implements RouteInfo$SafetyLocationListener, RouteProgressMonitor {

    /**
     * All safety locations for the route.
     */
    private List<SigSafetyLocation> safetyLocations = Collections.emptyList();

    /**
     * Lock for the safety locations list.
     */
    private final Object safetyLocationsLock = new Object();

    /**
     * The new progress for listener notification.
     */
    private int routeOffset = 0;

    /**
     * The route that is being monitored for safety locations.
     */
    private final SigRoute route;

    /**
     * The route info.
     */
    private final RouteInfo routeInfo;

    /**
     * The listener for safety location updates.
     */
    private final GuidanceManager$ActiveRouteSafetyLocationListener listener;

    /**
     * The state of the safety location manager.
     */
    private volatile GuidanceManagerImpl$SafetyLocationManager$State state;

    /**
     * Manager for a route that listens to safety location updates.
     * @param theRoute The route to be monitored
     * @param context The context to run on
     * @param aSafetyLocationListener Safety locations listener.
     */
    @SuppressWarnings("checkstyle:visibilityModifier")
    GuidanceManagerImpl$SafetyLocationManager(final SigRoute theRoute,
            final SigTaskContext context, final GuidanceManager$ActiveRouteSafetyLocationListener aSafetyLocationListener) {
        // Starts in INIT, so results are ignored until setActive.
        route = theRoute;
        routeInfo = context.getInternalsProvider().getInternalHandler(RouteInfo.class);
        routeInfo.retrieveMapType(context);

        listener = aSafetyLocationListener;
        state = GuidanceManagerImpl$SafetyLocationManager$State.INIT;
    }

    @Override
    public final void start() {
        // nothing to do here...
    }

    @Override
    public final void onRouteProgress(final int progress) {
        if (this.routeOffset != progress) {
            this.routeOffset = progress;
        }
    }

    /**
     * Registers the query.
     */
    @Override
    public final void setActive() {
        // The state goes ACTIVE before the query, so results delivered during the call are
        // accepted.
        state = GuidanceManagerImpl$SafetyLocationManager$State.ACTIVE;
        routeInfo.getSafetyLocations(route, -1, -1, this);
    }

    /**
     * Close the query.
     */
    @Override
    public final void clear() {
        // Once CLEARED, late onSafetyLocations calls are dropped; setActive reopens the query.
        state = GuidanceManagerImpl$SafetyLocationManager$State.CLEARED;
        routeInfo.closeSafetyLocationsQuery(route);
    }

    @Override
    public final void onSafetyLocations(final SigRoute changedRoute,
            final List<SigSafetyLocation> newSafetyLocations) {
        // if after queries are closed, do not update safety locations.
        if (route == changedRoute && state == GuidanceManagerImpl$SafetyLocationManager$State.ACTIVE) {
            if (Log.DEBUG) {
                final long rh = route.getRouteHandle();

                new StringBuilder().append("safety: rh=").append(rh).append(",offset=").
                    append(routeOffset).append(" start");
                for (final SigSafetyLocation loc: newSafetyLocations) {
                    new StringBuilder().append("safety: rh=").append(rh).append(",offset=").
                        append(routeOffset).append(",info=").append(loc.toString());
                }
                new StringBuilder().append("safety: rh=").append(rh).append(",offset=").
                    append(routeOffset).append(" end");
            }
            // The incoming list is copied into an unmodifiable list. Later changes by the caller
            // are not seen, and getSafetyLocations can hand out the same reference.
            synchronized (safetyLocationsLock) {
                this.safetyLocations = Collections.unmodifiableList(
                        new ArrayList<SigSafetyLocation>(newSafetyLocations));
            }
            // The listener gets the last known route offset, and is called outside the lock.
            listener.onActiveRouteSafetyLocationsUpdated(routeOffset);
        }
    }

    final List<SigSafetyLocation> getSafetyLocations() {
        synchronized(safetyLocationsLock) {
            return safetyLocations;
        }
    }

    @Override
    public final void onSafetyLocationsError(final long routeHandle) {
        // An error closes the query, and further results are ignored until setActive runs again.
        clear();
    }
}
