/*
 * Wraps an iServicesAuthorizationFemale target, logging each outgoing request and forwarding it
 * unchanged to the wrapped object, registered with the base class as TO_NAVKIT on
 * "iServicesAuthorization". No argument conversion is done; the two parameterless calls log just
 * their names.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;

/** iServicesAuthorizationFemale logging decorator. */
public class ServicesAuthorizationFemaleLogDecorator extends BaseLogDecoratorReflectionHandler
        implements iServicesAuthorizationFemale {

    /**
     * Same object given to the base class as a ReflectionHandler, kept typed as the interface.
     */
    private final iServicesAuthorizationFemale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public ServicesAuthorizationFemaleLogDecorator(final ReflectionFramework aReflectionFramework,
            final String aPort, final iServicesAuthorizationFemale aDelegate) {
        // The cast throws ClassCastException if the delegate does not also implement
        // ReflectionHandler.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iServicesAuthorization", aPort);
        delegate = aDelegate;
    }

    @Override
    public void GetAssociationSubscriptionInfo(final int aRequestId, final String aUsername)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The username is wrapped in quotes in the log, so "bob" appears as "\"bob\"" and an empty
        // name shows as a pair of quotes.
        log("GetAssociationSubscriptionInfo(aRequestId=", aRequestId, ", aUsername=\"", aUsername, "\")");
        delegate.GetAssociationSubscriptionInfo(aRequestId, aUsername);
    }

    @Override
    public void GetSubscriptionInfo()
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logged before forwarding, so the request is recorded even when the delegate throws.
        log("GetSubscriptionInfo()");
        delegate.GetSubscriptionInfo();
    }

    @Override
    public void Invalidate()
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Invalidate()");
        delegate.Invalidate();
    }
}
