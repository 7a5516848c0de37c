/*
 * Drives account creation or sign-in as a chain of phases: createAccount or signIn stores the
 * listener and starts a first phase, and each phase calls transitionTo to start the next one or
 * finish to end the flow. The current phase is the only flow state, so a non-null phase means
 * authenticating and blocks a second start. The phase is saved to and restored from a Bundle so
 * that a flow interrupted by a restart can reattach through resume, and release pauses it and
 * drops the listener.
 */
package com.obsatro.navui.mobileappkit.authenticator;


import com.obsatro.navui.util.ISO3166Map;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.mobileappkit.authenticator.phases.AuthenticationPhase;
import com.obsatro.navui.mobileappkit.authenticator.phases.AuthenticationPhaseManager;
import com.obsatro.navui.mobileappkit.authenticator.phases.CreateAccountAuthenticationPhase;
import com.obsatro.navui.mobileappkit.authenticator.phases.SignInAuthenticationPhase;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

/**
 * Implementation of {@link Authenticator} for TomTom Services.
 * <p>
 * <b>Note:</b> instances of this class are not synchronized. This means that
 * the methods <code>on*</code> should be called on the same thread.
 */
public class TomTomAuthenticator implements Authenticator, AuthenticationPhaseManager {

    private final AppContext appKit;

    private final ContentContext contentContext;

    /**
     * Null when idle; set by transitionTo and onRestoreInstanceState, cleared by finish and
     * release.
     */
    private AuthenticationPhase phase;

    private Authenticator$AuthenticationResultListener resultListener;

    public TomTomAuthenticator(final AppContext appKit) {
        this.appKit = appKit;
        contentContext = (ContentContext) appKit.getKit(ContentContext.CLASS_NAME);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Writes null when idle, which onRestoreInstanceState reads back as no flow to resume.
        outState.putParcelable("authenticator_phase", phase);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState,
            final Authenticator$AuthenticationResultListener listener) {
        phase = savedInstanceState.getParcelable("authenticator_phase");
        if (phase != null) {
            // The listener is kept only when a phase was restored; when nothing was saved, the
            // listener argument is ignored.
            resultListener = listener;
            phase.resume(this);
        }
    }

    @Override
    public void createAccount(final UserCredentials credentials, final ISO3166Map.CountryId countryId,
            final boolean optIn, final Authenticator$AuthenticationResultListener listener) {
        if (phase != null) {
            throw new IllegalStateException("Authentication is already in progress");
        } else {
            resultListener = listener;
            transitionTo(new CreateAccountAuthenticationPhase(credentials, countryId, optIn));
        }
    }

    @Override
    public void signIn(final UserCredentials credentials, final Authenticator$AuthenticationResultListener listener) {
        if (phase != null) {
            throw new IllegalStateException("Authentication is already in progress");
        } else {
            resultListener = listener;
            transitionTo(new SignInAuthenticationPhase(credentials));
        }
    }

    @Override
    public boolean isAuthenticating() {
        return phase != null;
    }

    @Override
    public void release() {
        if (phase != null) {
            phase.pause();
            phase = null;
        }
        resultListener = null;
    }

    @Override
    public void transitionTo(final AuthenticationPhase authenticationPhase) {
        if (Log.debugEnabled) {
            new StringBuilder("Transitioning to phase: ").append(authenticationPhase.getClass().getSimpleName());
        }
        // Stored before execute because a phase may call finish or transitionTo from inside
        // execute, as GetLicensesAuthenticationPhase does when there is no license kit; setting it
        // afterward would overwrite that outcome with a stale phase.
        phase = authenticationPhase;
        phase.execute(TomTomAuthenticator.this);
    }

    @Override
    public void finish(final Authenticator$AuthenticationResult authenticationResult) {
        if (Log.debugEnabled) {
            new StringBuilder("Finished with result: ").append(authenticationResult);
        }
        // Phase and listener are cleared before notifying, so the listener may start a new signIn
        // or createAccount from its callback without hitting the in-progress check.
        phase = null;
        final Authenticator$AuthenticationResultListener listener = resultListener;
        resultListener = null;
        listener.onAuthenticationResult(authenticationResult);
    }

    @Override
    public AppContext getAppKit() {
        return appKit;
    }

    @Override
    public ContentContext getContentContext() {
        return contentContext;
    }

}
