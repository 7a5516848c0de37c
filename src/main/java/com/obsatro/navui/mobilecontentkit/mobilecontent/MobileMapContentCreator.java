/*
 * Rebuilds MobileMapContent objects from parcels and allocates typed arrays of them for the
 * Parcelable framework.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for MobileMapContent objects.
 */
final class MobileMapContentCreator implements Parcelable.Creator<MobileMapContent> {
    @Override
    public MobileMapContent createFromParcel(final Parcel source) {
        // Reads fields in the exact order MobileMapContent.writeToParcel wrote them.
        return new MobileMapContent(source);
    }

    @Override
    public MobileMapContent[] newArray(final int size) {
        return new MobileMapContent[size];
    }
}
