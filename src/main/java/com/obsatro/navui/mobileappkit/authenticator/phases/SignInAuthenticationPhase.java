/*
 * Runs the sign-in request with the stored user credentials and reacts to its outcome through the
 * phase manager. On success it does not finish the flow but moves on to a
 * VerifyLcmsSessionAuthenticationPhase. On failure it maps the request error type to an
 * authentication result and finishes the flow with it at once, without signing out. When the phase
 * is parcelled, the credentials are written after the base class state and read back in the same
 * order.
 */
package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.requesterror.SignInRequestError;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;
import com.obsatro.navui.util.Log;

/**
 * The sign in authentication phase.
 */
public class SignInAuthenticationPhase extends BaseRequestAuthenticationPhase<Void, SignInRequestError> {
    /**
     * Kept for the lifetime of the phase and written to the parcel, so a phase rebuilt from a
     * parcel can still issue the sign-in request.
     */
    private final UserCredentials credentials;

    /**
     * Creates sign in phase with user credentials.
     *
     * @param credentials the user credentials to sign in
     */
    public SignInAuthenticationPhase(final UserCredentials credentials) {
        this.credentials = credentials;
    }

    @Override
    protected final long startRequest(final AppContext appContext, final ContentContext contentContext) {
        // Passes this phase as the listener, so the response comes back through onDone or onError,
        // and returns whatever signIn returns.
        return contentContext.signIn(credentials, this);
    }

    @Override
    public void onDone(final Void result) {
        // Success chains to session verification rather than finishing, so a signed-in user is not
        // reported as authenticated until the LCMS session check passes.
        getPhaseManager().transitionTo(new VerifyLcmsSessionAuthenticationPhase());
    }

    @Override
    public void onError(final ResponseError<SignInRequestError> error) {
        if (Log.errorEnabled) {
            new StringBuilder("Sign in failed with error: ").append(error.getErrorType());
        }

        Authenticator$AuthenticationResult authResult;
        // Only two error types map to specific results: NO_INTERNET_CONNECTION becomes
        // NO_DATA_CONNECTION and INVALID_CREDENTIALS stays INVALID_CREDENTIALS; every other type
        // falls to OTHER_ERROR.
        switch (error.getErrorType()) {
            case NO_INTERNET_CONNECTION:
                authResult = Authenticator$AuthenticationResult.NO_DATA_CONNECTION;
                break;
            case INVALID_CREDENTIALS:
                authResult = Authenticator$AuthenticationResult.INVALID_CREDENTIALS;
                break;
            default:
                authResult = Authenticator$AuthenticationResult.OTHER_ERROR;
                break;
        }
        // Sign-in failed, so there is no session to undo and the flow ends here with the mapped
        // result.
        getPhaseManager().finish(authResult);
    }

    /* Parcel implementation */

    public static final Parcelable.Creator<SignInAuthenticationPhase> CREATOR = new SignInAuthenticationPhaseCreator();

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Must come after super.writeToParcel, because the Parcel constructor reads the base state
        // first and the credentials second.
        dest.writeParcelable(credentials, flags);
    }

    protected SignInAuthenticationPhase(final Parcel in) {
        super(in);
        // Uses the UserCredentials class loader so the parcelable type can be found when reading.
        credentials = in.readParcelable(UserCredentials.class.getClassLoader());
    }
}
