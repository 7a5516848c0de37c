/*
 * Rebuilds StockImageSavedState from a parcel through its parcel constructor and makes typed
 * arrays, serving as that class's CREATOR.
 */
package com.obsatro.navui.stockcontrolport;

import android.os.Parcel;
import android.os.Parcelable;

final class StockImageSavedStateCreator implements Parcelable.Creator<StockImageSavedState> {
    @Override
    public final StockImageSavedState createFromParcel(Parcel in) {
        return new StockImageSavedState(in);
    }

    @Override
    public final StockImageSavedState[] newArray(int size) {
        return new StockImageSavedState[size];
    }
}
