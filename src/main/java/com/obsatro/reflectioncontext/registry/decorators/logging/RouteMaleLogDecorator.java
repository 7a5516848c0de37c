/*
 * Wraps an iRouteMale receiver, logging each incoming route callback and then passing it on with
 * the same arguments to the wrapped object. Plain numbers and boxed handles are handed straight to
 * the inherited log method, while the three route summary structures are first rendered as text by
 * RouteConversion. The base class is set up with FROM_NAVKIT, the "iRoute" interface name and the
 * port, and the delegate is the only state kept here. Every method logs first and forwards second,
 * so an exception from the delegate leaves the log entry already written.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummary;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryComparison;
import com.obsatro.reflection2.iRoute.iRoute.TiRouteSummaryLocations;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConversion;

/** iRouteMale logging decorator. */
public class RouteMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteMale {

    /**
     * Same instance given to the base class as a ReflectionHandler, held here under its interface
     * type for direct forwarding.
     */
    private final iRouteMale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public RouteMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                 final iRouteMale aDelegate) {
        // A delegate that is not also a ReflectionHandler makes this cast fail with
        // ClassCastException before the field is assigned.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iRoute", aPort);
        delegate = aDelegate;
    }

    @Override
    public void ActiveRoute(final int aRequestId, final Long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The route handle is a boxed Long, so a null value reaches both log and the delegate as
        // it is, with no unboxing that could throw.
        log("ActiveRoute(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle, ")");
        delegate.ActiveRoute(aRequestId, aRouteHandle);
    }

    @Override
    public void LocationDistance(final int aRequestId, final Long aDistanceToRoute, final Long aOffsetOnRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Both distance values are boxed Longs and, like the handle above, may be null without
        // failing here.
        log("LocationDistance(aRequestId=", aRequestId, ", aDistanceToRoute=", aDistanceToRoute, ", aOffsetOnRoute=", aOffsetOnRoute, ")");
        delegate.LocationDistance(aRequestId, aDistanceToRoute, aOffsetOnRoute);
    }

    @Override
    public void LocationHandle(final int aRequestId, final Long aLocationHandle) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("LocationHandle(aRequestId=", aRequestId, ", aLocationHandle=", aLocationHandle, ")");
        delegate.LocationHandle(aRequestId, aLocationHandle);
    }

    @Override
    public void ProgressOnRoute(final long aRouteHandle, final long aOffsetOnRoute,
                                final long aRemainingTravelTime, final boolean aCurrentStreetNameChanged)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // All four arguments are primitives and are logged as given, with no conversion helper.
        log("ProgressOnRoute(aRouteHandle=", aRouteHandle, ", aOffsetOnRoute=", aOffsetOnRoute,
                ", aRemainingTravelTime=", aRemainingTravelTime,
                ", aCurrentStreetNameChanged=", aCurrentStreetNameChanged, ")");
        delegate.ProgressOnRoute(aRouteHandle, aOffsetOnRoute, aRemainingTravelTime, aCurrentStreetNameChanged);
    }

    @Override
    public void RouteSummary(final int aRequestId, final TiRouteSummary aRouteSummary,
                             final TiRouteSummaryComparison aActiveRouteSummary,
                             final TiRouteSummaryLocations aRouteLocations)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Each structure is converted by its own RouteConversion helper just for the log text; the
        // delegate receives the original objects, not the strings.
        log("RouteSummary(aRequestId=", aRequestId, ", aRouteSummary=", RouteConversion.summaryToString(aRouteSummary),
                ", aActiveRouteSummary=", RouteConversion.comparisonToString(aActiveRouteSummary),
                ", aRouteLocations=", RouteConversion.routeLocationsToString(aRouteLocations),
                ")");
        delegate.RouteSummary(aRequestId, aRouteSummary, aActiveRouteSummary, aRouteLocations);
    }
}
