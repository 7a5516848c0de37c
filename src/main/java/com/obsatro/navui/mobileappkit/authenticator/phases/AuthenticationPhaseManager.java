package com.obsatro.navui.mobileappkit.authenticator.phases;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;

/**
 * The manager for an authentication phase that can start a new phase or finish the entire process. <p>
 * <b>Note:</b> instances of this class are not synchronized. This means that the methods <code>transitionTo</code> and
 * <code>finish</code> should be called on the same thread as the methods <code>execute</code>, <code>pause</code> and
 * <code>resume</code> from the {@link AuthenticationPhase} interface.
 */
public interface AuthenticationPhaseManager {

    /**
     * Gives phases the application context when starting requests, for example to look up optional
     * kits.
     */
    AppContext getAppKit();

    /**
     * The content context phases start requests on, and attach to or detach from across pause and
     * resume.
     */
    ContentContext getContentContext();

    /**
     * Start the <code>nextAuthenticationPhase</code>.
     * 
     * @param nextAuthenticationPhase The next phase in the authentication flow.
     */
    void transitionTo(final AuthenticationPhase nextAuthenticationPhase);

    /**
     * Finish the current authentication phase and do any clean up that should be done and notify the listener of the
     * result.
     * 
     * @param authenticationResult The result of the authentication too report to the using class.
     */
    void finish(final Authenticator$AuthenticationResult authenticationResult);
}
