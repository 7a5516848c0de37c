/*
 * Holds the image's flip flag next to the superclass view state and writes it to the parcel as an
 * int after that state.
 */
package com.obsatro.navui.stockcontrolport;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class StockImageSavedState extends View.BaseSavedState {
    boolean flipped;

    StockImageSavedState(Parcelable superState) {
        super(superState);
    }

    StockImageSavedState(Parcel in) {
        super(in);
        // Read in the same order writeToParcel writes, and any nonzero int means flipped.
        flipped = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(flipped ? 1 : 0);
    }

    public static final Parcelable.Creator<StockImageSavedState> CREATOR = new StockImageSavedStateCreator();
}
