/*
 * Issues a sign-out request and ends the authentication flow once it completes. The result to
 * report is fixed when the phase is built. On success that result is passed to the phase manager's
 * finish, and on failure OTHER_ERROR is passed instead. The stored result is parcelled as its enum
 * ordinal after the base class state.
 */
package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext.RequestListener.ResponseError;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobileappkit.authenticator.Authenticator$AuthenticationResult;

/**
 * The sign out authentication phase.
 */
public class SignOutAuthenticationPhase extends BaseRequestAuthenticationPhase<Void, GenericRequestError> {
    /**
     * The result of the sign out authentication phase.
     */
    private final Authenticator$AuthenticationResult result;

    /**
     * Creates sign out phase.
     *
     * @param result the result to pass to the authentication phase manager
     */
    public SignOutAuthenticationPhase(final Authenticator$AuthenticationResult result) {
        // This value is reported only if the sign-out succeeds.
        this.result = result;
    }

    @Override
    protected final long startRequest(final AppContext appContext, final ContentContext contentContext) {
        return contentContext.signOut(this);
    }

    @Override
    public void onDone(final Void result) {
        // this.result refers to the stored field, not the Void parameter of the same name.
        getPhaseManager().finish(this.result);
    }

    @Override
    public void onError(final ResponseError<GenericRequestError> error) {
        // A failed sign-out replaces the carried result, so a phase built with TOO_MANY_DEVICES
        // still finishes with OTHER_ERROR here.
        getPhaseManager().finish(Authenticator$AuthenticationResult.OTHER_ERROR);
    }

    /* Parcel implementation */

    public static final Parcelable.Creator<SignOutAuthenticationPhase> CREATOR = new SignOutAuthenticationPhaseCreator();

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Stores the ordinal, so the parcel is only readable while the constants of
        // Authenticator$AuthenticationResult keep the same order.
        dest.writeInt(result.ordinal());
    }

    protected SignOutAuthenticationPhase(final Parcel in) {
        super(in);
        // Indexes values() with the stored ordinal; an ordinal outside the array throws
        // ArrayIndexOutOfBoundsException.
        result = Authenticator$AuthenticationResult.values()[in.readInt()];
    }
}
