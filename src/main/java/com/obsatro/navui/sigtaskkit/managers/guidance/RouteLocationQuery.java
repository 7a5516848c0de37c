/*
 * Resolves a route offset to a location in a chain of asynchronous steps, tracked by a small state
 * machine. start asks routeInternals for a location handle at the offset. onLocation with a handle
 * then asks locationInfoManager for coordinates or a location, depending on the requested type.
 * onLocation with a list hands the first entry to the callback. Every step must pass
 * transitionState, which holds queryState under lock, so a cancel or a repeated call makes later
 * steps fail or release their handle instead of continuing.
 */
package com.obsatro.navui.sigtaskkit.managers.guidance;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteLocationState;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;

/**
 * Handles a location request for an offset on a route.
 */
public class RouteLocationQuery implements RouteInternals$RouteLocationState, LocationInfoManager$LocationInfoManagerCallback
{

    /**
     * Compared with the route given to onLocation. A different route, or a route that is no longer
     * valid, ends the query with onRouteLocationFailed.
     */
    private final SigRoute          route;

    /**
     * Passed unchanged to routeInternals.getLocation and to every callback, so callers can match
     * results to their request.
     */
    private final long              offset;

    private final RouteLocationQueryCallback callback;

    private final RouteInternals     routeInternals;

    /**
     * Not final: start assigns it only after the move to GETTING_LOCATION succeeds, and onLocation
     * reads it to pick the follow-up request.
     */
    private RouteLocationQueryType             queryType;

    private final LocationInfoManager locationInfoManager;

    /**
     * Guards only queryState; the callbacks and manager calls run outside it.
     */
    private final Object            lock           = new Object();

    private RouteLocationQueryState queryState = RouteLocationQueryState.IDLE;

    /**
     * Enumeration class for storing the state of a route location query.
     */
    enum RouteLocationQueryState
    {
        /**
         * Normal flow is IDLE, GETTING_LOCATION, GETTING_COORDINATES, DONE. CANCELLED can be
         * reached from any of the first three, and neither DONE nor CANCELLED can be left.
         */
        IDLE, GETTING_LOCATION, GETTING_COORDINATES, CANCELLED, DONE
    }

    /**
     * COUNTRY has no case in onLocation's switch, so it takes the default branch, which releases
     * the handle and reports failure.
     */
    public enum RouteLocationQueryType
    {
        COORDINATE, COUNTRY, LOCATION
    }

    /**
     * Interface for receiving the result of a RouteLocation query.
     */
    public interface RouteLocationQueryCallback
    {

        /**
         * Callback when the query failed.
         *
         * @param route the RouteLocationQuery route.
         * @param offset
         *     the query offset.
         */
        void onRouteLocationFailed(SigRoute route, long offset);

        /**
         * Callback when the query was completed.
         *
         * @param route the RouteLocationQuery route.
         * @param offset
         *     the query offset.
         * @param location
         *     the location on the route.
         */
        void onRouteLocationComplete(SigRoute route, long offset, SigLocation2 location);

    }

    /**
     * Creates a new route location query.
     *
     * @param context
     *     the task context.
     * @param route
     *     the route for which the query should be executed.
     * @param offset
     *     the offset to the route
     * @param callback
     *     the callback to receive the result
     */
    public RouteLocationQuery(final SigTaskContext context, final SigRoute route, final long offset, final RouteLocationQueryCallback callback)
    {
        this.routeInternals = context.getInternalsProvider().getInternalHandler(RouteInternals.class);
        this.locationInfoManager = context.getManager(LocationInfoManager.class);
        this.route = route;
        this.offset = offset;
        this.callback = callback;
    }

    /**
     * Starts the query.
     */
    public void start()
    {
        // Defaults to a coordinate lookup.
        start(RouteLocationQueryType.COORDINATE);
    }

    public void start(final RouteLocationQueryType type)
    {
        if (Log.entryEnabled)
        {
            Log.e(TAG, "start() [offset: " + offset + ", type=" + type + "]");
        }

        // This succeeds only from IDLE, so a second start, or a start after cancel, does nothing
        // but log.
        if (this.transitionState(RouteLocationQueryState.GETTING_LOCATION))
        {

            // Set before getLocation is requested, so the type is already in place when onLocation
            // switches on it.
            this.queryType = type;

            if (Log.messageSequenceChartEnabled)
            {
                Log.mscMessage(this, QUALIFIED_CLASS_NAME, "getLocation(" + route + "," + Long.valueOf(offset) + ")");
            }

            if (this.route.isValid())
            {
                if (Log.debugEnabled)
                {
                    Log.d(TAG, "Requesting location for offset [" + this.offset + "]");
                }
                this.routeInternals.getLocation(this.route, this.offset, this);
            }
            else
            {
                // Moves the query to CANCELLED without calling the callback; any later onLocation
                // is then refused by transitionState.
                cancel();
            }
        }

        if (Log.exitEnabled)
        {
            Log.e(TAG, "start() [offset: " + offset + "]");
        }
    }

    /**
     * Cancels the current query.
     */
    public void cancel()
    {
        if (Log.entryEnabled)
        {
            Log.e(TAG, "cancel() [offset: " + offset + "]");
        }

        // From DONE or CANCELLED the transition is refused and nothing changes. Otherwise the
        // later steps fail their transition, so pending handles are released or failure is
        // reported.
        this.transitionState(RouteLocationQueryState.CANCELLED);

        if (Log.exitEnabled)
        {
            Log.e(TAG, "cancel() [offset: " + offset + "]");
        }
    }

    @Override
    public void onLocation(final SigRoute route, final long handle, final long location)
    {
        if (Log.entryEnabled)
        {
            Log.e(TAG, "onLocation(" + route + ", " + handle + ", " + location + ")");
        }

        // first - check if we are still on the same route
        if (!route.equals(this.route) || !this.route.isValid())
        {
            // -1 stands for no handle. Any other handle is released, because this query will not
            // use it.
            if (location != -1)
            {
                this.locationInfoManager.releaseLocation(location, false);
            }
            // Failure is reported without a state change.
            this.callback.onRouteLocationFailed(this.route, this.offset);
        }
        else
        {
            if (location == -1)
            {
                this.callback.onRouteLocationFailed(this.route, this.offset);
            }
            else
            {
                // Refused after a cancel, in which case the handle is released below instead of
                // being resolved.
                if (this.transitionState(RouteLocationQueryState.GETTING_COORDINATES))
                {
                    switch (this.queryType)
                    {
                        case COORDINATE:
                            if (Log.messageSequenceChartEnabled)
                            {
                                Log.mscMessage(this, QUALIFIED_CLASS_NAME, "getCoordinatesByHandle(" + location + "," + handle + ")");
                            }

                            if (Log.debugEnabled)
                            {
                                Log.d(TAG, "Requesting coordinate for offset [" + this.offset + "]");
                            }

                            // The result comes back through onLocation(List).
                            this.locationInfoManager.getCoordinatesByHandle(location, this);
                            break;

                        case LOCATION:
                            if (Log.messageSequenceChartEnabled)
                            {
                                Log.mscMessage(this, QUALIFIED_CLASS_NAME, "getLocationByHandle(" + location + "," + handle + ")");
                            }

                            if (Log.debugEnabled)
                            {
                                Log.d(TAG, "Requesting location for offset [" + this.offset + "]");
                            }
                            this.locationInfoManager.getLocationByHandle(location, this);
                            break;

                        default:
                            // Reached for COUNTRY: the handle is released and failure is reported.
                            this.locationInfoManager.releaseLocation(location, false);
                            this.callback.onRouteLocationFailed(this.route, this.offset);
                            break;
                    }
                }
                else
                {
                    this.locationInfoManager.releaseLocation(location, false);
                }
                if (Log.exitEnabled)
                {
                    Log.e(TAG, "onLocation(" + route + ", " + handle + ", " + location + ")");
                }
            }
        }
    }

    @Override
    public void onLocation(final List<SigLocation2> locations)
    {
        if (Log.entryEnabled)
        {
            Log.e(TAG, "onLocation(" + locations + ")");
        }
        if (this.transitionState(RouteLocationQueryState.DONE))
        {
            // Only the first location of the list is passed on.
            this.callback.onRouteLocationComplete(this.route, this.offset, locations.get(0));
        }
        else
        {
            // Reached when the query was cancelled while coordinates were pending, because
            // CANCELLED cannot move to DONE.
            this.callback.onRouteLocationFailed(this.route, this.offset);
        }
        if (Log.exitEnabled)
        {
            Log.e(TAG, "onLocation(" + locations + ")");
        }
    }

    /**
     * Applies newState only if the table allows it and returns whether it did. For example,
     * GETTING_LOCATION to DONE is refused, and so is any move out of DONE or CANCELLED, which fall
     * to the default branch.
     */
    private boolean transitionState(final RouteLocationQueryState newState)
    {
        boolean transitionAllowed = false;
        synchronized (this.lock)
        {
            switch (this.queryState)
            {
                case IDLE:
                    if (newState == RouteLocationQueryState.CANCELLED || newState == RouteLocationQueryState.GETTING_LOCATION)
                    {
                        transitionAllowed = true;
                    }
                    break;
                case GETTING_LOCATION:
                    if (newState == RouteLocationQueryState.CANCELLED || newState == RouteLocationQueryState.GETTING_COORDINATES)
                    {
                        transitionAllowed = true;
                    }
                    break;
                case GETTING_COORDINATES:
                    if (newState == RouteLocationQueryState.CANCELLED || newState == RouteLocationQueryState.DONE)
                    {
                        transitionAllowed = true;
                    }
                    break;
                default:
                    break;
            }

            if (transitionAllowed)
            {
                if (Log.debugEnabled)
                {
                    Log.d(TAG, "State transition from '" + this.queryState + "' to '" + newState + "'");
                }
                this.queryState = newState;
            }
            else
            {
                if (Log.debugEnabled)
                {
                    Log.d(TAG, "State transition from '" + this.queryState + "' to '" + newState + "' not allowed");
                }
            }
        }

        return transitionAllowed;
    }

    // ----------------------------------------------------------
    // Logging variables
    // ----------------------------------------------------------

    /**
     * The logging tag for this class.
     */
    private static final String TAG                      = "RDK-RouteLocationQuery";

    /**
     * Source name used in the message sequence chart log entries of this class.
     */
    private static final String QUALIFIED_CLASS_NAME     = "com-tomtom-navui-taskkit-signals::RouteLocationQuery";

}
