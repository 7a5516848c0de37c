package com.obsatro.navui.speechkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * speechkit user hint. A user hint needs the hint text and a priority to be created
 */
public class UserHint implements Parcelable {

    // Priority assigned to the hint
    private final int priority;
    // Text of the hint
    private final String text;

    /**
     * Constructs a hint object
     * 
     * @param priority the priority of the hint
     * @param text     the hint text
     */
    public UserHint (int priority, String text) {
        this.priority = priority;
        this.text = text;

    }

    /**
     * Get the text of the hint
     * 
     * @return The hint text
     */
    public String getText() {
        return text;
    }

    /**
     * Get the priority of the hint
     * 
     * @return the priority of the hint
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Describes the contents of the hint
     * 
     * @return The contents of the hint (always 0)
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the hint to a parcel
     * 
     * @param dest  the destination {@link Parcel}
     * @param flags additional flags about how the object should be written
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written priority first, then text; the parcel constructor must read them in
        // exactly this order.
        dest.writeInt(priority);
        dest.writeString(text);
    }

    /**
     * Reads in the same order writeToParcel writes, so changing one order without the other
     * corrupts every unparcelled hint.
     */
    private UserHint(Parcel in) {
        priority = in.readInt();
        text = in.readString();
    }

    /**
     * {@link Creator} for {@link UserHint}
     */
    public static final Creator<UserHint> CREATOR = new Creator<UserHint>() {
        @Override
        public UserHint createFromParcel(Parcel in) {
            return new UserHint(in);
        }

        @Override
        public UserHint[] newArray(int size) {
            return new UserHint[size];
        }
    };

    /**
     * String returned by this object
     *
     * @return the hint as a string
     */
    @Override
    public String toString()  {
        return "HINT{" + text + "," + priority + "}";
    }

    /**
     * Determines if two hints are identical
     *
     * @param o the other hint to compare equality
     * @return {@code true} if the other hint is equal to this hint ({@link #hashCode} will be equal), {@code false} otherwise
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserHint) {
            UserHint other = (UserHint) o;
            // Dereferences the other hint's text, so comparing against a hint built with null text
            // throws NullPointerException.
            return other.priority == priority && other.text.equals(text);
        }
        return false;
    }

    /**
     * Returns a hash code for this object.
     *
     * @return the hash code of this object
     */
    @Override
    public int hashCode() {
        // Equal hints give equal sums, e.g. text "a" (hash 97) with priority 2 gives 99. A null
        // text throws here.
        return text.hashCode() + priority;
    }

}
