/*
 * Holds an account's user name and password as an immutable pair that can travel in an Android
 * Parcel, and compares by both values.
 */
package com.obsatro.navui.contentkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * The user name and password of an account.
 */
public class UserCredentials implements Parcelable {

    private final String username;

    private final String password;

    /**
     * @param username the user name.
     * @param password the password.
     */
    public UserCredentials(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, username then password;
     * changing one order without the other swaps the values.
     */
    private UserCredentials(final Parcel in) {
        this.username = in.readString();
        this.password = in.readString();
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }

    @Override
    public int hashCode() {
        // Hashes both fields, null ones included, so it agrees with equals.
        return Arrays.hashCode(new Object[] { username, password });
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserCredentials)) {
            return false;
        }
        final UserCredentials other = (UserCredentials) obj;
        // A null field equals only a null field in the other object, so a missing password never
        // matches a set one.
        return (username == null ? other.username == null : username.equals(other.username))
                && (password == null ? other.password == null : password.equals(other.password));
    }

    /**
     * Android calls this creator to rebuild an instance through the private parcel constructor.
     */
    public static final Parcelable.Creator<UserCredentials> CREATOR = new Parcelable.Creator<UserCredentials>() {
        @Override
        public UserCredentials createFromParcel(final Parcel in) {
            return new UserCredentials(in);
        }

        @Override
        public UserCredentials[] newArray(final int size) {
            return new UserCredentials[size];
        }
    };
}
