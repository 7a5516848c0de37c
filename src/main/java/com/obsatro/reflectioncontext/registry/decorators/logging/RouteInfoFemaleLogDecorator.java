/*
 * Logs each request made through iRouteInfoFemale and then forwards it unchanged to the wrapped
 * handler, which is registered with the base class as TO_NAVKIT under "iRouteInfo". Requery and
 * CloseQuery both log a query handle, and the two trigger methods both log a trigger handle, so
 * related entries can be followed by those values. Table ids are converted with
 * RouteInfoConversion.tableIdName, but only for the log.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoConversion;

public class RouteInfoFemaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iRouteInfoFemale {

    private final iRouteInfoFemale delegate;

    public RouteInfoFemaleLogDecorator(final ReflectionFramework aReflectionFramework,
                                       final String aName, final iRouteInfoFemale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT,
              "iRouteInfo", aName);
        delegate = aDelegate;
    }

    @Override
    public void CloseQuery(final long aRequestId, final long aQueryHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("CloseQuery(aRequestId=", aRequestId,", aQueryHandle=", aQueryHandle, ")");
        delegate.CloseQuery(aRequestId, aQueryHandle);
    }

    @Override
    public void Query(
                    final long aRequestId, final long aRouteHandle, final short aTable,
                    final String aSelect, final String aWhere, final String aOrderBy,
                    final long aMaxResults, final long aOffset, final boolean aSubscribe)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The labels put quote characters around aSelect, aWhere and aOrderBy, so an empty or
        // blank clause still shows as a visible pair of quotes in the log.
        log("Query(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle,
            ", aTable=", RouteInfoConversion.tableIdName(aTable),
            ", aSelect=\"", aSelect, "\", aWhere=\"", aWhere, "\", aOrderBy=\"", aOrderBy,
            "\", aMaxResults=", aMaxResults, ", aOffset=", aOffset, ", aSubscribe=", aSubscribe, ")");
        // All nine arguments reach the delegate in their original order, including the raw table
        // short that was converted only for logging.
        delegate.Query(aRequestId, aRouteHandle, aTable, aSelect, aWhere, aOrderBy, aMaxResults,
                        aOffset, aSubscribe);
    }

    @Override
    public void Requery(
                    final long aRequestId, final long aQueryHandle, final long aMaxResults,
                    final long aOffset) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Requery logs only numbers; it involves no table id or clause strings.
        log("Requery(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle,
             ", aMaxResults=", aMaxResults, ", aOffset=", aOffset, ")");
        delegate.Requery(aRequestId, aQueryHandle, aMaxResults, aOffset);
    }

    @Override
    public void StartRealTimeTriggers(int aTriggerHandle, short aTable, String aColumnList)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Unlike the Query clauses, aColumnList is logged without surrounding quotes.
        log("StartRealTimeTriggers(aTriggerHandle=", aTriggerHandle,
            ", aTable=", RouteInfoConversion.tableIdName(aTable), ", aColumnList=", aColumnList, ")");
        delegate.StartRealTimeTriggers(aTriggerHandle, aTable, aColumnList);
    }

    @Override
    public void StopRealTimeTriggers(int aTriggerHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Stopping takes only the trigger handle, the same value that StartRealTimeTriggers logs.
        log("StopRealTimeTriggers(aTriggerHandle=", aTriggerHandle, ")");
        delegate.StopRealTimeTriggers(aTriggerHandle);
    }
}
