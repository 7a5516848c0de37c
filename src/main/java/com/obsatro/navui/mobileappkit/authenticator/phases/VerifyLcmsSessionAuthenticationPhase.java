/*
 * Checks the LCMS session after a successful sign-in. On success the flow moves on to a
 * GetLicensesAuthenticationPhase. On failure the error type is mapped to an authentication result,
 * and the flow goes through a SignOutAuthenticationPhase that carries that result, so the user is
 * signed out before the manager finishes. The phase has no state of its own, so parcelling only
 * touches the base class.
 */
package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.VerifyLcmsSessionRequestError;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;
import com.obsatro.navui.util.Log;

/**
 * The verify LCMS session authentication phase.
 */
public class VerifyLcmsSessionAuthenticationPhase extends BaseRequestAuthenticationPhase<Void, VerifyLcmsSessionRequestError> {
    /**
     * Instantiates the verify LCMS session authentication phase.
     */
    public VerifyLcmsSessionAuthenticationPhase() {
    }

    @Override
    protected final long startRequest(final AppContext appContext, final ContentContext contentContext) {
        // Passes this phase as the listener so the response arrives through onDone or onError.
        return contentContext.verifyLcmsSession(this);
    }

    @Override
    public void onDone(final Void result) {
        // The next step in the chain after sign-in and session verification.
        getPhaseManager().transitionTo(new GetLicensesAuthenticationPhase());
    }

    @Override
    public void onError(final ResponseError<VerifyLcmsSessionRequestError> error) {
        if (Log.errorEnabled) {
            new StringBuilder("Verify LCMS session failed with error: ").append(error.getErrorType());
        }

        Authenticator$AuthenticationResult authResult;
        // NO_INTERNET_CONNECTION maps to NO_DATA_CONNECTION and TOO_MANY_DEVICES keeps its
        // meaning; any other error type becomes OTHER_ERROR.
        switch (error.getErrorType()) {
            case NO_INTERNET_CONNECTION:
                authResult = Authenticator$AuthenticationResult.NO_DATA_CONNECTION;
                break;
            case TOO_MANY_DEVICES:
                authResult = Authenticator$AuthenticationResult.TOO_MANY_DEVICES;
                break;
            default:
                authResult = Authenticator$AuthenticationResult.OTHER_ERROR;
                break;
        }
        // The user is already signed in at this point, so failure signs out first. The mapped
        // result is reported only if sign-out succeeds; otherwise it is replaced by OTHER_ERROR.
        getPhaseManager().transitionTo(new SignOutAuthenticationPhase(authResult));
    }

    /* Parcel implementation */

    public static final Parcelable.Creator<VerifyLcmsSessionAuthenticationPhase> CREATOR = new VerifyLcmsSessionAuthenticationPhaseCreator();

    /**
     * No fields beyond the base class, which is why writeToParcel is not overridden and this
     * constructor reads nothing extra.
     */
    protected VerifyLcmsSessionAuthenticationPhase(final Parcel in) {
        super(in);
    }
}
