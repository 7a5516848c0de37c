package com.obsatro.navui.taskkit.liveservice;

/**
 * Interface to listen on the authentication state of the online services.
 */
public interface ServicesTask$ServicesAuthenticationListener {
    /**
     * Listen for the online service authentication state.
     *
     * @param state
     *            The current authentication service state.
     */
    void onAuthenticationStateChange(ServicesTask$AuthenticationState state);
}
