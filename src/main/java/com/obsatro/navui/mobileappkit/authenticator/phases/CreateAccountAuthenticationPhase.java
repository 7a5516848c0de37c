/*
 * First phase of account creation: startRequest sends the credentials, the country's two-letter
 * code and the opt-in flag to the content context, and the base class keeps the returned request
 * id. Success chains into a sign-in phase with the same credentials, while errors end the flow
 * with a mapped result. State survives restarts through a Parcel, with the fields written and read
 * in the same order after the base class's request id.
 */
package com.obsatro.navui.mobileappkit.authenticator.phases;


import com.obsatro.navui.util.ISO3166Map;
import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.contentkit.requesterror.CreateAccountRequestError;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;

/**
 * Implementation of the {@link BaseRequestAuthenticationPhase} that creates an account.
 */
public class CreateAccountAuthenticationPhase extends BaseRequestAuthenticationPhase<Void, CreateAccountRequestError> {

    private final UserCredentials credentials;

    private final ISO3166Map.CountryId countryId;

    private final boolean optIn;

    public CreateAccountAuthenticationPhase(final UserCredentials credentials, final ISO3166Map.CountryId countryId,
            final boolean optIn) {
        this.credentials = credentials;
        this.countryId = countryId;
        this.optIn = optIn;
    }

    /**
     * Calls the contentContext with createAccount and returns the request id.
     * <p> {@inheritDoc}
     */
    @Override
    protected final long startRequest(final AppContext appKit, final ContentContext contentContext) {
        // Passes this phase as the listener so onDone or onError receives the outcome; a null
        // countryId fails here with a NullPointerException.
        return contentContext.createAccount(credentials, countryId.getIso2Code(), optIn, this);
    }

    /**
     * Called when the account was successfully made.
     * This phase has finished and the next one should be started.
     * <p> {@inheritDoc}
     */
    @Override
    public void onDone(final Void v) {
        // Account creation is successful, start sign in phase
        getPhaseManager().transitionTo(new SignInAuthenticationPhase(credentials));
    }

    @Override
    public void onError(final ContentContext.RequestListener.ResponseError<CreateAccountRequestError> responseError) {
        if (Log.errorEnabled) {
            new StringBuilder("Account creation failed with error: ").append(responseError.getErrorType());
        }
        final Authenticator$AuthenticationResult authenticationResult;
        // Only two error types get their own result, for example USERNAME_EXISTS becomes
        // USERNAME_ALREADY_EXISTS; every other type falls through to OTHER_ERROR.
        switch (responseError.getErrorType()) {
            case USERNAME_EXISTS:
                authenticationResult = Authenticator$AuthenticationResult.USERNAME_ALREADY_EXISTS;
                break;
            case NO_INTERNET_CONNECTION:
                authenticationResult = Authenticator$AuthenticationResult.NO_DATA_CONNECTION;
                break;
            default:
                authenticationResult = Authenticator$AuthenticationResult.OTHER_ERROR;
                break;
        }
        // Errors end the whole flow here, and no sign-in is attempted.
        getPhaseManager().finish(authenticationResult);
    }

    protected CreateAccountAuthenticationPhase(final Parcel source) {
        // The base constructor reads the request id first, matching writeToParcel, which writes it
        // before the subclass fields; reading out of that order would shift every later value.
        super(source);
        credentials = source.readParcelable(UserCredentials.class.getClassLoader());
        // The country is stored by ordinal, so reordering the ISO3166Map.CountryId constants would
        // restore a different country from saved state.
        countryId = ISO3166Map.CountryId.values()[source.readInt()];
        // optIn is stored as 1 or 0, and any value other than 1 restores false.
        optIn = source.readInt() == 1;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(credentials, flags);
        dest.writeInt(countryId.ordinal());
        dest.writeInt(optIn ? 1 : 0);
    }

    /**
     * Creator that Bundle.getParcelable uses to rebuild this phase, for example when the
     * authenticator restores its saved phase.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CreateAccountAuthenticationPhase createFromParcel(final Parcel source) {
            return new CreateAccountAuthenticationPhase(source);
        }

        @Override
        public CreateAccountAuthenticationPhase[] newArray(final int size) {
            return new CreateAccountAuthenticationPhase[size];
        }
    };
}
