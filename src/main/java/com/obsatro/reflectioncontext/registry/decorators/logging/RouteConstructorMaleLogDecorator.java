/*
 * Logs the callbacks delivered through iRouteConstructorMale and forwards each one unchanged to
 * the wrapped handler. The constructor registers that handler with the base class as FROM_NAVKIT
 * under "iRouteConstructor". PlanningStarted, PlanningProgress, PlanningFinished and Route all log
 * both the construction handle and the planning id, so their entries for one planning run can be
 * matched by those two values. Planning and update types are converted to text by
 * RouteConstructorConversion, and handle arrays are formatted with Arrays.toString.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteConstructorConversion;

import java.util.Arrays;

public class RouteConstructorMaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iRouteConstructorMale {

    private final iRouteConstructorMale delegate;

    public RouteConstructorMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aName,
                    final iRouteConstructorMale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.FROM_NAVKIT,
              "iRouteConstructor", aName);
        delegate = aDelegate;
    }

    @Override
    public void Invalidate(final long aConstructionHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Invalidate(aConstructionHandle=", aConstructionHandle, ")");
        delegate.Invalidate(aConstructionHandle);
    }

    @Override
    public void InvalidateRouteHandle(final long[] aRouteHandleList)
                    throws ReflectionBadParameterException,
                    ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A null handle array logs as "null" through Arrays.toString and is still forwarded; an
        // array holding handles 5 and 9 logs as "[5, 9]".
        log("InvalidateRouteHandle(aRouteHandleList=", Arrays.toString(aRouteHandleList), ")");
        delegate.InvalidateRouteHandle(aRouteHandleList);
    }

    @Override
    public void PlanningProgress(final long aConstructionHandle, final int aPlanningId,
                final short aProgressPercentage) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The progress percentage is logged as the raw short, without conversion or range check.
        log("PlanningProgress(aConstructionHandle=", aConstructionHandle,
            ", aPlanningId=", aPlanningId, ", aProgressPercentage=", aProgressPercentage, ")");
        delegate.PlanningProgress(aConstructionHandle, aPlanningId, aProgressPercentage);
    }

    @Override
    public void PlanningStarted(final long aConstructionHandle, final int aPlanningId,
            final short aPlanningType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only aPlanningType is converted for the log; the delegate receives the original short.
        log("PlanningStarted(aConstructionHandle=", aConstructionHandle, ", aPlanningId=", aPlanningId,
            ", aPlanningType=", RouteConstructorConversion.planningTypeToString(aPlanningType), ")");
        delegate.PlanningStarted(aConstructionHandle, aPlanningId, aPlanningType);
    }

    @Override
    public void PlanningFinished(final long aConstructionHandle, final int aPlanningId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("PlanningFinished(aConstructionHandle=", aConstructionHandle, ", aPlanningId=", aPlanningId, ")");
        delegate.PlanningFinished(aConstructionHandle, aPlanningId);
    }

    @Override
    public void Route(final long aConstructionHandle, final int aPlanningId,
                final Long aRouteHandle, final short aUpdateType)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // aRouteHandle is a boxed Long and can be null; it is logged and forwarded as given, and
        // the update type is converted for the log only.
        log("Route(aConstructionHandle=", aConstructionHandle, ", aPlanningId=", aPlanningId,
            ", aRouteHandle=", aRouteHandle,
            ", aUpdateType=", RouteConstructorConversion.updateTypeToString(aUpdateType), ")");
        delegate.Route(aConstructionHandle, aPlanningId, aRouteHandle, aUpdateType);
    }

    @Override
    public void RouteConstruction(final int aRequestId, final long aConstructionHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logs both the request id and the construction handle, so this entry can be matched to
        // the other callbacks here that log the same construction handle.
        log("RouteConstruction(aRequestId=", aRequestId, ", aConstructionHandle=", aConstructionHandle, ")");
        delegate.RouteConstruction(aRequestId, aConstructionHandle);
    }
}
