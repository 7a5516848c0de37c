/*
 * Parcels an alternative route id together with its rejected flag, so both survive in saved state.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alternative route offered at a decision point, and whether the user rejected it. Kept in the
 * saved state of the decision point controller.
 */
final class AlternativeRouteHolder implements Parcelable {

    public static final Parcelable.Creator<AlternativeRouteHolder> CREATOR = new Parcelable.Creator<AlternativeRouteHolder>() {
        @Override
        public AlternativeRouteHolder createFromParcel(final Parcel source) {
            // Reads the fields in the order writeToParcel writes them, a long then an int; any
            // nonzero int reads back as rejected.
            return new AlternativeRouteHolder(source.readLong(), source.readInt() != 0);
        }

        @Override
        public AlternativeRouteHolder[] newArray(final int size) {
            return new AlternativeRouteHolder[size];
        }
    };

    final long routeId;

    final boolean rejected;

    AlternativeRouteHolder(final long routeId, final boolean rejected) {
        this.routeId = routeId;
        this.rejected = rejected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(routeId);
        // The boolean is written as an int, 1 for true and 0 for false, matching the read in
        // CREATOR.
        dest.writeInt(rejected ? 1 : 0);
    }

    @Override
    public String toString() {
        // For route 42 this prints "AlternativeRouteHolder[42, rejected]" when rejected, otherwise
        // "AlternativeRouteHolder[42]".
        return "AlternativeRouteHolder[" + routeId + (rejected ? ", rejected]" : "]");
    }
}
