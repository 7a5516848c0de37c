/*
 * Wraps an iRouteInfoMale receiver so that each callback arriving on it is first written to the
 * log and then forwarded unchanged to the wrapped object. Each method passes alternating text
 * fragments and argument values to the inherited log method, then calls the same method on the
 * delegate with the same arguments. Status codes and attribute rows go through
 * RouteInfoMaleConversion to become readable text first. The only state is the delegate, and the
 * base class is told the calls travel FROM_NAVKIT on "iRouteInfo" for the given port.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo$TiRouteInfoAttribute;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoMaleConversion;

/** iRouteInfoMale logging decorator. */
public class RouteInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteInfoMale {

    /**
     * Same object that is handed to the base class as a ReflectionHandler; kept under its
     * interface type so each forwarding call needs no cast.
     */
    private final iRouteInfoMale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public RouteInfoMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aPort,
                                     final iRouteInfoMale aDelegate) {
        // The cast throws ClassCastException at construction if the delegate does not also
        // implement ReflectionHandler; super must run first, so the field is set only afterwards.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iRouteInfo", aPort);
        delegate = aDelegate;
    }

    @Override
    public void Changed(final long aQueryHandle) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Logging comes before forwarding, so the call is recorded even when the delegate then
        // throws a channel or marshal failure.
        log("Changed(aQueryHandle=", aQueryHandle, ")");
        delegate.Changed(aQueryHandle);
    }

    @Override
    public void QueryHandle(final long aRequestId, final long aQueryHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("QueryHandle(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ")");
        delegate.QueryHandle(aRequestId, aQueryHandle);
    }

    @Override
    public void RealTimeTrigger(final int aTriggerHandle, final long aActiveRouteHandle, final long aRowIndex, final long aColumnIndex) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RealTimeTrigger(aTriggerHandle=", aTriggerHandle, ", aActiveRouteHandle=", aActiveRouteHandle, ", aRowIndex=", aRowIndex, ", aColumnIndex=", aColumnIndex, ")");
        delegate.RealTimeTrigger(aTriggerHandle, aActiveRouteHandle, aRowIndex, aColumnIndex);
    }

    @Override
    public void RealTimeTriggerStatus(final int aTriggerHandle, final short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The short status is turned into text for the log only; the delegate still receives the
        // original number.
        log("RealTimeTriggerStatus(aTriggerHandle=", aTriggerHandle, ", aStatus=", RouteInfoMaleConversion.statusToString(aStatus), ")");
        delegate.RealTimeTriggerStatus(aTriggerHandle, aStatus);
    }

    @Override
    public void Result(final long aRequestId, final long aQueryHandle, final short aReplyStatus, final iRouteInfo$TiRouteInfoAttribute[] aRowResult) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The reply status and the whole row array are both formatted into strings on every Result
        // call, before the delegate sees the untouched array.
        log("Result(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ", aReplyStatus=", RouteInfoMaleConversion.replyStatusToString(aReplyStatus), ", aRowResult=", RouteInfoMaleConversion.attributesToString(aRowResult), ")");
        delegate.Result(aRequestId, aQueryHandle, aReplyStatus, aRowResult);
    }
}
