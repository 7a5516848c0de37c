package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class to create {@link SignOutAuthenticationPhase} objects.
 * <p>
 * Do not use this class directly, use <code>SignOutAuthenticationPhase.CREATOR</code> instead.
 *
 * @see SignOutAuthenticationPhase#CREATOR
 */
/*package*/ final class SignOutAuthenticationPhaseCreator implements Parcelable.Creator<SignOutAuthenticationPhase> {
    @Override
    public SignOutAuthenticationPhase createFromParcel(final Parcel source) {
        return new SignOutAuthenticationPhase(source);
    }

    @Override
    public SignOutAuthenticationPhase[] newArray(int size) {
        return new SignOutAuthenticationPhase[size];
    }
}
