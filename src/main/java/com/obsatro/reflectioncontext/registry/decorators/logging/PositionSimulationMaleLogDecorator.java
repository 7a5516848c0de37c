/*
 * Logs each callback arriving through iPositionSimulationMale and then forwards it unchanged to
 * the wrapped handler. The constructor registers that handler with the base class as FROM_NAVKIT
 * under "iPositionSimulation". For the log, PositionSimulationConversion.simulationStatusToString
 * turns status codes into text, while the delegate receives the raw short.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PositionSimulationConversion;

public class PositionSimulationMaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iPositionSimulationMale {

    private final iPositionSimulationMale delegate;

    public PositionSimulationMaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aName,
                    final iPositionSimulationMale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.FROM_NAVKIT,
              "iPositionSimulation", aName);
        delegate = aDelegate;
    }

    @Override
    public void RelativeSpeed(final short aRequestId, final int aRelativeSpeed)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The relative speed is logged as a plain int, with no conversion or range check.
        log("RelativeSpeed(aRequestId=", aRequestId, ", aRelativeSpeed=", aRelativeSpeed, ")");
        delegate.RelativeSpeed(aRequestId, aRelativeSpeed);
    }

    @Override
    public void Status(final short aRequestId, final long aRouteHandle, final short aStatus)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Status(aRequestId=", aRequestId, ", aRouteHandle=", aRouteHandle,
            ",aStatus=", PositionSimulationConversion.simulationStatusToString(aStatus), ")");
        delegate.Status(aRequestId, aRouteHandle, aStatus);
    }


    @Override
    @Deprecated
    public void Status(final short aRequestId, short aStatus)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // This deprecated overload has no route handle. It logs the same status conversion and
        // forwards to the delegate's two-argument Status, so the two overloads reach the delegate
        // separately.
        log("Status(aRequestId=", aRequestId, ", aStatus=",
            PositionSimulationConversion.simulationStatusToString(aStatus), ")");
        delegate.Status(aRequestId, aStatus);
    }
}
