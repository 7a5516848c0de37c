/*
 * Logs each request made through iRouteFemale and then forwards it unchanged to the wrapped
 * handler. The constructor registers that handler with the base class as TO_NAVKIT under "iRoute"
 * and keeps it in delegate. Most methods log only numbers; the summary type goes through
 * RouteConversion.summaryTypeToString, and location handle arrays go through Arrays.toString.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConversion;

import java.util.Arrays;

public class RouteFemaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iRouteFemale {

    private final iRouteFemale delegate;

    public RouteFemaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aName,
                    final iRouteFemale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT,
              "iRoute", aName);
        delegate = aDelegate;
    }

    @Override
    public void GetLocationDistance(final int aRequestId, final long aRouteHandle, final long aLocation)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // GetLocationDistance and GetLocationHandle both take a route handle followed by another
        // long; the log labels aLocation and aRouteOffset keep the two calls' third arguments
        // apart.
        log("GetLocationDistance(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle,
            ", aLocation=", aLocation, ")");
        delegate.GetLocationDistance(aRequestId, aRouteHandle, aLocation);
    }

    @Override
    public void GetLocationHandle(final int aRequestId, final long aRouteHandle, final long aRouteOffset)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetLocationHandle(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle,
            ", aRouteOffset=", aRouteOffset, ")");
        delegate.GetLocationHandle(aRequestId, aRouteHandle, aRouteOffset);
    }

    @Override
    public void GetRouteSummary(final int aRequestId, final long aRouteHandle, final short aSummaryType)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The summary type is converted for the log only; the delegate gets the raw short.
        log("GetRouteSummary(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle,
            ", aSummaryType=", RouteConversion.summaryTypeToString(aSummaryType), ")");
        delegate.GetRouteSummary(aRequestId, aRouteHandle, aSummaryType);
    }

    @Override
    public void Release(final long[] aLocationHandleList)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionMarshalFailureException {
        // Release carries no request id. A list holding handles 4 and 8 logs as "[4, 8]", and an
        // empty list as "[]".
        log("Release(aLocationHandleList=", Arrays.toString(aLocationHandleList), ")");
        delegate.Release(aLocationHandleList);
    }

    @Override
    public void RequestActiveRoute(final int aRequestId, final long aRouteHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The request id and route handle are logged and forwarded unchanged.
        log("RequestActiveRoute(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle, ")");
        delegate.RequestActiveRoute(aRequestId, aRouteHandle);
    }
}
