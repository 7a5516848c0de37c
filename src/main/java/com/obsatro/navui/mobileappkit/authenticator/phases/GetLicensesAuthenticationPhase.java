package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Implementation of the {@link BaseRequestAuthenticationPhase} that gets available licenses.
 */
public class GetLicensesAuthenticationPhase extends
        BaseRequestAuthenticationPhase<List<License>, GenericRequestError> {

    /**
     * GetLicensesAuthenticationPhase Constructor with Parcelable
     * @param source Source parcel.
     */
    protected GetLicensesAuthenticationPhase(final Parcel source) {
        // Only the base request id is parcelled, since this phase has no fields of its own.
        super(source);
    }

    public GetLicensesAuthenticationPhase() {
    }

    /**
     * Calls the contentContext with getAvailableLicenses and returns the request id.
     * Without a license kit the phase finishes immediately.
     * <p> {@inheritDoc}
     */
    @Override
    protected final long startRequest(final AppContext appKit, final ContentContext contentContext) {
        final long requestId;
        // Without a LicenseContext kit no request is made. onDone then finishes the flow with
        // CONNECTED during execute, and 0 is returned as the request id.
        if (appKit.getKit("LicenseContext") == null) {
            onDone(null);
            requestId = 0;
        } else {
            requestId = contentContext.getAvailableLicenses(this);
        }
        return requestId;
    }

    /**
     * Called when the licenses request has finished, or when no license kit is available.
     * <p> {@inheritDoc}
     */
    @Override
    public void onDone(final List<License> licenses) {
        // The licences are not used here. Reaching this point, by a result or a skipped request,
        // ends the flow as CONNECTED.
        getPhaseManager().finish(Authenticator$AuthenticationResult.CONNECTED);
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<GenericRequestError> responseError) {
        if (Log.errorEnabled) {
            new StringBuilder("Get licenses failed with error: ").append(responseError.getErrorType());
        }

        final Authenticator$AuthenticationResult authenticationResult;
        // Only a missing connection is singled out. Any other error becomes OTHER_ERROR.
        switch (responseError.getErrorType()) {
            case NO_INTERNET_CONNECTION:
                authenticationResult = Authenticator$AuthenticationResult.NO_DATA_CONNECTION;
                break;
            default:
                authenticationResult = Authenticator$AuthenticationResult.OTHER_ERROR;
                break;
        }

        // Sign out and report the error once signed out
        getPhaseManager().transitionTo(new SignOutAuthenticationPhase(authenticationResult));
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GetLicensesAuthenticationPhase createFromParcel(final Parcel source) {
            return new GetLicensesAuthenticationPhase(source);
        }

        @Override
        public GetLicensesAuthenticationPhase[] newArray(final int size) {
            return new GetLicensesAuthenticationPhase[size];
        }
    };
}
