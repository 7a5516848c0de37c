/*
 * Rebuilds MobileAppResourceContent objects from parcels and allocates arrays of them for the
 * Parcelable framework.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for MobileAppResourceContent objects.
 */
final class MobileAppResourceContentCreator implements Parcelable.Creator<MobileAppResourceContent> {
    @Override
    public MobileAppResourceContent createFromParcel(final Parcel source) {
        // Uses the parcel constructor, which reads fields in writeToParcel order.
        return new MobileAppResourceContent(source);
    }

    @Override
    public MobileAppResourceContent[] newArray(final int size) {
        return new MobileAppResourceContent[size];
    }
}
