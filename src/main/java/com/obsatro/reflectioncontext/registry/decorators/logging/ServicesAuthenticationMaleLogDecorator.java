/*
 * Wraps an iServicesAuthenticationMale receiver so that each authentication callback is logged and
 * then forwarded with the same arguments to the wrapped object. State codes, error codes and the
 * detail code are turned into text through ServicesAuthenticationConversion before logging, while
 * Credentials logs the username directly. The base class is set up with FROM_NAVKIT,
 * "iServicesAuthentication" and the port.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ServicesAuthenticationConversion;

/** iServicesAuthenticationMale logging decorator. */
public class ServicesAuthenticationMaleLogDecorator extends BaseLogDecoratorReflectionHandler
        implements iServicesAuthenticationMale {

    /**
     * Same instance given to the base class as a ReflectionHandler, held here typed as the
     * interface.
     */
    private final iServicesAuthenticationMale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public ServicesAuthenticationMaleLogDecorator(final ReflectionFramework aReflectionFramework,
                                                   final String aPort,
                                                   final iServicesAuthenticationMale aDelegate) {
        // A delegate that is not also a ReflectionHandler makes this cast throw ClassCastException
        // during construction.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iServicesAuthentication", aPort);
        delegate = aDelegate;
    }

    @Override
    public void Credentials(final String aUsername)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logging precedes forwarding, so the callback is recorded even if the delegate throws.
        log("Credentials(aUsername=", aUsername, ")");
        delegate.Credentials(aUsername);
    }

    @Override
    public void State(final short aState, final short aError, final int aErrorDetailCode)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Each of the three numbers goes through its own conversion helper for the log only; the
        // delegate receives the raw values.
        log("State(aState=", ServicesAuthenticationConversion.stateToString(aState),
                ", aError=", ServicesAuthenticationConversion.errorToString(aError),
                ", aErrorDetailCode=", ServicesAuthenticationConversion.intToString(aErrorDetailCode), ")");
        delegate.State(aState, aError, aErrorDetailCode);
    }
}
