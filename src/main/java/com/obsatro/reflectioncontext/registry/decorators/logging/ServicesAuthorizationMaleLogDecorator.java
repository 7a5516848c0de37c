/*
 * Wraps an iServicesAuthorizationMale receiver, logging each subscription and state callback
 * before forwarding it with the same arguments to the wrapped object. State and error codes in
 * State, and the entry array in SubscriptionInfo, are turned into text by
 * ServicesAuthorizationConversion. AssociationSubscriptionInfo hands its values to log as they
 * are. The base class is given FROM_NAVKIT, "iServicesAuthorization" and the port.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorization.TiServicesAuthorizationSubscriptionEntry;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ServicesAuthorizationConversion;

/** iServicesAuthorizationMale logging decorator. */
public class ServicesAuthorizationMaleLogDecorator extends BaseLogDecoratorReflectionHandler
        implements iServicesAuthorizationMale {

    /**
     * Same instance handed to the base class as a ReflectionHandler, held under its interface type
     * for forwarding.
     */
    private final iServicesAuthorizationMale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public ServicesAuthorizationMaleLogDecorator(final ReflectionFramework aReflectionFramework,
                                                 final String aPort, final iServicesAuthorizationMale aDelegate) {
        // A delegate that is not also a ReflectionHandler makes this cast throw
        // ClassCastException.
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.FROM_NAVKIT, "iServicesAuthorization", aPort);
        delegate = aDelegate;
    }


    @Override
    public void AssociationSubscriptionInfo(final int aRequestId, final short aError,
            final TiServicesAuthorizationSubscriptionEntry[] aEntries) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The error code and entry array are passed to log directly, with no conversion helper.
        log("AssociationSubscriptionInfo(aRequestId=", aRequestId, ", aError=", aError, ", aEntries=", aEntries, ")");
        delegate.AssociationSubscriptionInfo(aRequestId, aError, aEntries);
    }

    @Override
    public void State(final short aState, final short aError, final int aErrorCodeDetails)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Each number is converted only for the log; the delegate gets the raw state, error and
        // detail values.
        log("State(aState=", ServicesAuthorizationConversion.stateToString(aState),
                ", aError=", ServicesAuthorizationConversion.errorToString(aError),
                ", aErrorCodeDetails=", ServicesAuthorizationConversion.intToString(aErrorCodeDetails), ")");
        delegate.State(aState, aError, aErrorCodeDetails);
    }

    @Override
    public void SubscriptionInfo(final TiServicesAuthorizationSubscriptionEntry[] aEntries)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // The entries are rendered to text by the conversion helper; the delegate still receives
        // the original array.
        log("SubscriptionInfo(aEntries=",
                ServicesAuthorizationConversion.entriesToString(aEntries), ")");
        delegate.SubscriptionInfo(aEntries);
    }

}
