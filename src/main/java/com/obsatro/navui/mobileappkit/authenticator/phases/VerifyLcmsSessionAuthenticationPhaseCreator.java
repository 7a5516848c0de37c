package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class to create {@link VerifyLcmsSessionAuthenticationPhase} objects.
 * <p>
 * Do not use this class directly, use <code>VerifyLcmsSessionAuthenticationPhase.CREATOR</code>
 * instead.
 *
 * @see VerifyLcmsSessionAuthenticationPhase#CREATOR
 */
/*package*/ final class VerifyLcmsSessionAuthenticationPhaseCreator implements Parcelable.Creator<VerifyLcmsSessionAuthenticationPhase> {
    @Override
    public VerifyLcmsSessionAuthenticationPhase createFromParcel(final Parcel source) {
        // Follows the same pattern as the other phase creators and calls the protected Parcel
        // constructor, which this package-private class can reach.
        return new VerifyLcmsSessionAuthenticationPhase(source);
    }

    @Override
    public VerifyLcmsSessionAuthenticationPhase[] newArray(int size) {
        // The elements start out null, as the Parcelable.Creator contract expects.
        return new VerifyLcmsSessionAuthenticationPhase[size];
    }
}
