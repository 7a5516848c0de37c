package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class to create {@link SignInAuthenticationPhase} objects.
 * <p>
 * Do not use this class directly, use <code>SignInAuthenticationPhase.CREATOR</code> instead.
 *
 * @see SignInAuthenticationPhase#CREATOR
 */
/*package*/ final class SignInAuthenticationPhaseCreator implements Parcelable.Creator<SignInAuthenticationPhase> {
    /**
     * Uses the protected Parcel constructor, which this class can reach because both share a
     * package.
     */
    @Override
    public SignInAuthenticationPhase createFromParcel(final Parcel source) {
        return new SignInAuthenticationPhase(source);
    }

    @Override
    public SignInAuthenticationPhase[] newArray(int size) {
        // Required by the Parcelable.Creator contract; the elements start out null.
        return new SignInAuthenticationPhase[size];
    }
}
