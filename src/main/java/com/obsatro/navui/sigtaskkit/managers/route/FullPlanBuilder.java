/*
 * Fills in a route plan from an existing route in two callback steps. start asks RouteInternals
 * for the route's location handles. onLocations checks them and passes the source, via and
 * destination handles, in that order, to LocationInfoManager. That manager's onLocation reply is
 * split back into source, vias and destination and sent to the listener through notifySuccess,
 * together with the criteria saved in between. An invalid reply or an empty result goes to
 * onFailure, which stops the builder and reports failure; once stopped, late handle replies are
 * only released and late location results are dropped.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RoutePlanListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Query the Route object and construct a full plan with the information that it provides
 */
public class FullPlanBuilder extends PlanBuilder
    implements RouteInternals$RoutePlanListener, LocationInfoManager$LocationInfoCallback {

    private final RouteInternals routeInternals;
    private final LocationInfoManager locationInfoManager;
    /**
     * Set in onLocations and read in onSuccess, so it holds the criteria of the reply now being
     * resolved.
     */
    private SigRouteCriteria criteria;

    /**
     * Constructor
     * @param taskTag Tag to apply to all log messages
     * @param mscTag MSC tag to apply to all log messages
     * @param context Task context to access the location info manager
     * @param listener Listener to send information to
     * @param route The route to get additional information from
     */
    public FullPlanBuilder(final String taskTag, final String mscTag, final SigTaskContext context,
                           final ItineraryInformationListener listener,
                           final SigRoute route) {
        super(taskTag, mscTag, listener, route);

        // Both collaborators come from the context; the parent constructor has already registered
        // this builder as a route listener.
        this.locationInfoManager = context.getManager(LocationInfoManager.class);
        this.routeInternals = context.getInternalsProvider().getInternalHandler(RouteInternals.class);
    }

    @Override
    public void start() {
        if (Log.infoEnabled) {
            getTag();
            getMscTag();
            new StringBuilder("getLocations(").append(getPlan().getConstructionHandle()).append(",")
                    .append(getRoute().getRouteHandle()).append(")");
        }
        // The reply arrives through onLocations on this builder.
        routeInternals.getLocations(getRoute(), this);
    }

    @Override
    public void onLocations(final long source, final long destination, final List<Long> vias,
            final RoutePlan.Criteria criteria) {
        // Unregisters from route state changes as soon as the handles arrive, so a later
        // INVALIDATING or INVALID route state no longer triggers onFailure while the locations are
        // being resolved.
        getRoute().removeListener(this);
        if (Log.infoEnabled) {
            getTag();
            getMscTag();
            new StringBuilder("onLocations(").append(getPlan().getConstructionHandle()).append(",")
                    .append(getRoute().getRouteHandle()).append(",").append(source).append(",")
                    .append(destination).append(")");
        }
        // After stop, a late result is only released.
        if (! stopped()) {
            // Any non-positive endpoint handle, or missing vias or criteria, fails the whole
            // build, but the valid handles are still released. For example, source 5 with
            // destination 0 releases only 5.
            if (source <= 0 || destination <= 0 || vias == null || criteria == null) {
                releaseLocations(source, destination, vias);
                onFailure();
            } else {
                this.criteria = (SigRouteCriteria) criteria;
                // Order matters because onLocation treats the first result as the source and the
                // last as the destination. For example, source 5, vias [7, 8] and destination 9
                // give [5, 7, 8, 9].
                final List<Long> handles = new ArrayList<Long>();
                handles.add(source);
                if (vias != null) {
                    handles.addAll(vias);
                }
                handles.add(destination);
                if (Log.infoEnabled) {
                    final StringBuilder handlesStr = new StringBuilder();
                    handlesStr.append(source).append(",");
                    for (Long via : vias) {
                        handlesStr.append(via).append(",");
                    }
                    handlesStr.append(destination);
                    getTag();
                    getMscTag();
                    new StringBuilder("populateLocationsByHandle(").append(getPlan().getConstructionHandle())
                            .append(",").append(getRoute().getRouteHandle()).append(",")
                            .append(handlesStr.toString()).append(")");
                }
                // The results come back in onLocation, which reads them in the order of this
                // handle list.
                this.locationInfoManager.populateLocationsByHandle(handles, this, 10);
            }
        } else {
            // The builder stopped before the reply came, so nothing will use these handles and
            // they are released.
            releaseLocations(source, destination, vias);
        }
    }

    /**
     * Releases each valid handle of a location result that is not used.
     */
    private void releaseLocations(final long source, final long destination, final List<Long> vias) {
        // Releases each positive handle with false as the second argument; non-positive handles
        // and a null or empty via list are skipped.
        if (source > 0) {
            if (Log.infoEnabled) {
                getTag();
                getMscTag();
                new StringBuilder("releaseLocation(").append(getPlan().getConstructionHandle()).append(",")
                        .append(getRoute().getRouteHandle()).append(",").append(source).append(", SOURCE)");
            }
            this.locationInfoManager.releaseLocation(source, false);
        }
        if (destination > 0) {
            if (Log.infoEnabled) {
                getTag();
                getMscTag();
                new StringBuilder("releaseLocation(").append(getPlan().getConstructionHandle()).append(",")
                        .append(getRoute().getRouteHandle()).append(",").append(source).append(", DEST)");
            }
            this.locationInfoManager.releaseLocation(destination, false);
        }
        if (vias != null && ! vias.isEmpty()) {
            for (Long via : vias) {
                if (Log.infoEnabled) {
                    getTag();
                    getMscTag();
                    new StringBuilder("releaseLocation(").append(getPlan().getConstructionHandle())
                            .append(",").append(getRoute().getRouteHandle()).append(",").append(source)
                            .append(", VIA)");
                }
                this.locationInfoManager.releaseLocation(via, false);
            }
        }
    }

    @Override
    public void onLocation(final int requestId, final List<SigLocation2> locations) {
        // An empty result is the only failure signal; a non-empty list is taken to be in request
        // order.
        final boolean failure = locations.isEmpty();
        if (Log.infoEnabled) {
            getTag();
            getMscTag();
            new StringBuilder("onLocation(").append(getPlan().getConstructionHandle()).append(",")
                    .append(getRoute().getRouteHandle()).append(",")
                    .append(failure ? "NULL" : Long.valueOf(locations.get(0).getHandle())).append(")");
        }
        // Results that arrive after stop are dropped without notifying the listener.
        if (! stopped()) {
            if (! failure) {
                final SigLocation2 source = locations.get(0);
                final List<SigLocation2> vias = new ArrayList<SigLocation2>();
                final int numLocations = locations.size();
                // Elements between the first and the last are vias; for example, 4 results give
                // vias at indices 1 and 2. With 2 or fewer results the via list stays empty.
                if (numLocations > 2) {
                    /*
                     * If more than 2, then we have via locations to copy
                     */
                    for (int i = 1; i < numLocations - 1; i++) {
                        vias.add(locations.get(i));
                    }
                }
                // With a single result, the source and the destination are the same location.
                final SigLocation2 destination = locations.get(numLocations - 1);

                onSuccess(source, destination, vias);
            } else {
                onFailure();
            }
        }
    }

    @Override
    public void onFailure() {
        // Delegates to PlanBuilder, which stops the builder, removes its route and plan listeners
        // and tells the listener that the route failed.
        super.onFailure();
    }

    /**
     * Callback method invoked when the full plan has been built
     * @param source The source location
     * @param destination The destination location
     * @param vias The list of via locations
     */
    public void onSuccess(final SigLocation2 source, final SigLocation2 destination, final List<SigLocation2> vias) {
        // Passes the criteria saved in onLocations; notifySuccess stops the builder before it
        // calls the listener.
        super.notifySuccess(source, destination, vias, this.criteria);
    }
}
