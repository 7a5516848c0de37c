/*
 * Holds a hint's text, id and priority in fields. writeToParcel stores them and CREATOR reads them
 * back in the same order, so the two must change together.
 */
package com.obsatro.navui.sigviewkit;

import android.os.Parcel;
import android.os.Parcelable;

import com.obsatro.navui.viewkit.Hint;

/**
 * A copy of a {@link Hint} that can be stored in a Bundle, so the hints of a view survive its
 * saved instance state.
 */
final class ParcelableHint implements Hint, Parcelable {

    public static final Parcelable.Creator<ParcelableHint> CREATOR = new Parcelable.Creator<ParcelableHint>() {
        @Override
        public ParcelableHint createFromParcel(final Parcel in) {
            // Java evaluates arguments from left to right, so the two strings are read as text and
            // then id, the order writeToParcel writes them in.
            return new ParcelableHint(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public ParcelableHint[] newArray(final int size) {
            return new ParcelableHint[size];
        }
    };

    private final String text;

    private final String id;

    private final int priority;

    /**
     * Takes the hint's values at construction; later changes to the source hint are not seen here.
     */
    ParcelableHint(final Hint hint) {
        this(hint.getText(), hint.getId(), hint.getPriority());
    }

    private ParcelableHint(final String text, final String id, final int priority) {
        this.text = text;
        this.id = id;
        this.priority = priority;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(text);
        dest.writeString(id);
        dest.writeInt(priority);
    }
}
