/*
 * Rebuilds MobileVoiceContent objects from parcels and allocates typed arrays of them for the
 * Parcelable framework.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for MobileVoiceContent objects.
 */
final class MobileVoiceContentCreator implements Parcelable.Creator<MobileVoiceContent> {
    @Override
    public MobileVoiceContent createFromParcel(final Parcel source) {
        // Reads fields in the exact order MobileVoiceContent.writeToParcel wrote them.
        return new MobileVoiceContent(source);
    }

    @Override
    public MobileVoiceContent[] newArray(final int size) {
        return new MobileVoiceContent[size];
    }
}
