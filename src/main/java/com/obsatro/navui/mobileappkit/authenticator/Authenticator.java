package com.obsatro.navui.mobileappkit.authenticator;


import com.obsatro.navui.util.ISO3166Map;
import android.os.Bundle;

import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.util.ISO3166Map;

/**
 * The Authenticator class manages the individual authentication phases that
 * are executed to make sure that the user is authenticated and its account
 * information is downloaded and available. This class also manages restoring
 * its state upon application restart.
 * <p>
 * Clients of this class only need to make sure that the appropriate <code>on*</code> methods are called.
 * </p>
 */
public interface Authenticator {

    /**
     * Prepare state for save to instance state bundle.
     * 
     * @param outState
     *            Bundle object for saving current state.
     */
    void onSaveInstanceState(final Bundle outState);

    /**
     * Reconstruct the authenticator's state.
     * 
     * @param savedInstanceState
     *            the state for reconstructing the authenticator's state.
     * @param listener The AuthenticationResultListener
     */
    void onRestoreInstanceState(final Bundle savedInstanceState,
            final Authenticator$AuthenticationResultListener listener);

    /**
     * Create a new account.
     * 
     * @param credentials The credentials for the account.
     * @param countryId The Id of the country.
     * @param optIn true if the user wants to receive news and special offers.
     * @param listener The listener that eventually receives the result of the account creation.
     * The listener is kept attached until the method {@link #release()} is called or the last callback is received.
     * @throws IllegalStateException When an authentication is already in progress.
     */
    void createAccount(UserCredentials credentials, ISO3166Map.CountryId countryId, boolean optIn,
            Authenticator$AuthenticationResultListener listener);

    /**
     * Sign in with an existing account.
     * 
     * @param credentials The credentials for the account.
     * @param listener The listener that eventually receives the result of the sign in.
     * The listener is kept attached until the method {@link #release()} is called or the last callback is received.
     * @throws IllegalStateException When an authentication is already in progress.
     */
    public void signIn(UserCredentials credentials, Authenticator$AuthenticationResultListener listener);

    /**
     * Whether the authenticator is currently authenticating.
     * 
     * @return true if currently authenticating.
     */
    boolean isAuthenticating();

    /**
     * Release resources and stop registering for callbacks.
     */
    void release();
}
