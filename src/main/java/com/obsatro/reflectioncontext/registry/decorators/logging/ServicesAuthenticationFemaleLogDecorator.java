/*
 * Wraps an iServicesAuthenticationFemale target, logging each outgoing call and then forwarding it
 * unchanged to the wrapped object under TO_NAVKIT for "iServicesAuthentication". Authenticate
 * hides the password in the log while the delegate still receives the real value; Invalidate is
 * logged by name only.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;

/** iServicesAuthenticationFemale logging decorator. */
public class ServicesAuthenticationFemaleLogDecorator extends BaseLogDecoratorReflectionHandler
        implements iServicesAuthenticationFemale {

    /**
     * Same object handed to the base class as a ReflectionHandler, kept under its interface type
     * for forwarding.
     */
    private final iServicesAuthenticationFemale delegate;

    /**
     * Initializes this instance.
     *
     * @param aReflectionFramework reflection framework
     * @param aPort                of the decorated stub/skel
     * @param aDelegate            decorated reflection handler
     */
    public ServicesAuthenticationFemaleLogDecorator(final ReflectionFramework aReflectionFramework,
                                                    final String aPort,
                                                    final iServicesAuthenticationFemale aDelegate) {
        super(aReflectionFramework, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iServicesAuthentication", aPort);
        delegate = aDelegate;
    }

    @Override
    public void Authenticate(final String aUsername, final String aPassword)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The password is masked in the log, one '*' per character
        String lPassword = null;
        // A null password skips masking and leaves lPassword null.
        if (aPassword != null) {
            final StringBuilder lTmp = new StringBuilder();
            // Produces one asterisk per character, so "abc" becomes "***" and an empty password
            // gives an empty string.
            for (int lLoopIdx = 0; lLoopIdx < aPassword.length(); ++lLoopIdx) {
                lTmp.append("*");
            }
            lPassword = lTmp.toString();
        }
        // String concatenation turns a null lPassword into "aPassword=null"; the username is
        // logged as given.
        log("Authenticate(aUsername=", aUsername, ", aPassword=" + lPassword + ")");
        // The unmasked password goes to the delegate; only the log sees the asterisks.
        delegate.Authenticate(aUsername, aPassword);
    }

    @Override
    public void Invalidate()
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Invalidate()");
        delegate.Invalidate();
    }

}
