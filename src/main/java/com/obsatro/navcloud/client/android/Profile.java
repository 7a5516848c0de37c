package com.obsatro.navcloud.client.android;

import com.google.common.base.Preconditions;

/**
 * Event carrying the NavCloud profile archive.
 */
public class Profile {

    private final byte[] profileData;

    Profile(byte[] profileArchive) {
        // The archive is copied on the way in and on the way out, so callers cannot change the
        // stored bytes.
        profileData = Preconditions.checkNotNull(profileArchive).clone();
    }

    /**
     * Get a copy of the binary profile archive.
     *
     * @return the binary profile archive.
     */
    public byte[] getProfileArchive() {
        return profileData.clone();
    }
}
