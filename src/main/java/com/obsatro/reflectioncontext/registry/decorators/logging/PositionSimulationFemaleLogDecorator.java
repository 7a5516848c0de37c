/*
 * Sits in front of an iPositionSimulationFemale handler: each call made on it is logged with its
 * arguments and then passed to the wrapped handler, unchanged and in the same order. The
 * constructor registers the wrapped object with the base class under the TO_NAVKIT direction and
 * the interface name "iPositionSimulation", and stores it in delegate. The coordinate pair is
 * rendered for the log by PositionSimulationConversion, and every other argument is logged as it
 * is. Both Start overloads and the deprecated Fix are covered, and each forwards to the delegate
 * overload with the same parameter list.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulation$TiPositionSimulationWGS84CoordinatePair;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PositionSimulationConversion;

public class PositionSimulationFemaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iPositionSimulationFemale {

    private final iPositionSimulationFemale delegate;

    public PositionSimulationFemaleLogDecorator(final ReflectionFramework aReflectionFramework, final String aName,
                    final iPositionSimulationFemale aDelegate) {
        // aDelegate must also implement ReflectionHandler, or this cast throws ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT,
              "iPositionSimulation", aName);
        delegate = aDelegate;
    }

    @Override
    @Deprecated
    public void Fix(
                    final short aRequestId,
                    final iPositionSimulation$TiPositionSimulationWGS84CoordinatePair aCoordinatePair,
                    final int aAltitude, final int aHeading, final Short aSpeed,
                    final Integer aHdop, final Integer aAccuracy)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionMarshalFailureException {
        // aSpeed, aHdop and aAccuracy are boxed, so they can be null; they are logged and
        // forwarded as given, with no check here.
        log("Fix(aRequestId=", aRequestId,
            ", aCoordinatePair=", PositionSimulationConversion.coordinatePairToString(aCoordinatePair),
            ", aAltitude=", aAltitude,
            ", aHeading=", aHeading, ", aSpeed=", aSpeed,
            ", aHdop=", aHdop, ", aAccuracy=", aAccuracy, ")");
        // The delegate gets the original coordinate-pair object, not its string form; the
        // conversion is used for the log only.
        delegate.Fix(aRequestId, aCoordinatePair, aAltitude, aHeading, aSpeed, aHdop, aAccuracy);
    }

    @Override
    public void Pause(final short aRequestId)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Pause(aRequestId=", aRequestId, ")");
        delegate.Pause(aRequestId);
    }

    @Override
    public void Resume(final short aRequestId)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Resume(aRequestId=", aRequestId, ")");
        delegate.Resume(aRequestId);
    }

    @Override
    public void SetRelativeSpeed(final short aRequestId, final int aRelativeSpeed)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("SetRelativeSpeed(aRequestId=", aRequestId, ", aRelativeSpeed=", aRelativeSpeed, ")");
        delegate.SetRelativeSpeed(aRequestId, aRelativeSpeed);
    }

    @Override
    public void Start(final short aRequestId, final long aRouteHandle)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // This overload takes a route handle and forwards to the delegate's two-argument Start;
        // the one-argument overload below goes to the delegate's one-argument Start.
        log("Start(aRequestId=", aRequestId, ", aRouteHandle", aRouteHandle, ")");
        delegate.Start(aRequestId, aRouteHandle);
    }

    @Override
    @Deprecated
    public void Start(final short aRequestId)
                    throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Start(aRequestId=", aRequestId, ")");
        delegate.Start(aRequestId);
    }

    @Override
    public void Stop(final short aRequestId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Stop(aRequestId=", aRequestId, ")");
        delegate.Stop(aRequestId);
    }

    @Override
    public void Unfix(final short aRequestId)
                throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Like the other request methods here, Unfix logs only the request id and forwards it
        // without checking it.
        log("Unfix(aRequestId=", aRequestId, ")");
        delegate.Unfix(aRequestId);
    }
}
