/*
 * Holds a track's title, artist and album, plus a string map of extra metadata, and gives the
 * object value equality over all four fields. Both the full constructor and setMetaData replace a
 * null map with a new empty HashMap. As a result, getMetaData does not return null after either
 * call, and callers can add entries to the returned map directly. A map that is passed in is kept
 * by reference, not copied.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import java.util.HashMap;
import java.util.Map;

public class ReflectionTrackMetaData {

    private String                      title;
    private String                      artist;
    private String                      album;
    private Map<String, String>         metaData;

    public ReflectionTrackMetaData(String title, String artist, String album, Map<String, String> metaData) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        // A null map becomes an empty HashMap. A supplied map is stored as it is, so later changes
        // the caller makes to it show up in this object.
        this.metaData = metaData == null ? new HashMap<String, String>() : metaData;
    }

    public ReflectionTrackMetaData() {
        // All three strings stay null and the metadata map becomes empty.
        this(null, null, null, null);
    }

    public final String getTitle() {
        return title;
    }

    public final String getArtist() {
        return artist;
    }

    public final String getAlbum() {
        return album;
    }

    public final Map<String, String> getMetaData() {
        return metaData;
    }

    public final void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData == null ? new HashMap<String, String>() : metaData;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object == this) {
            result = true;
        } else {
            // This requires the exact same class, so an instance of a subclass is never equal to
            // an instance of the base class, or the other way round.
            if (object != null && this.getClass() == object.getClass()) {
                ReflectionTrackMetaData that = (ReflectionTrackMetaData) object;
                result = this.metaData != null ? this.metaData.equals(that.metaData) : that.metaData == null;
                result = result && (this.title != null ? this.title.equals(that.title) : that.title == null);
                result = result && (this.artist != null ? this.artist.equals(that.artist) : that.artist == null);
                result = result && (this.album != null ? this.album.equals(that.album) : that.album == null);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = (title != null ? title.hashCode() : 0);
        result = 31 * result + (artist != null ? artist.hashCode() : 0);
        result = 31 * result + (album != null ? album.hashCode() : 0);
        // Fields are folded with multiplier 31 in the order title, artist, album, metaData, and a
        // null field adds 0. Objects that equals treats as equal therefore get the same hash.
        result = 31 * result + (metaData != null ? metaData.hashCode() : 0);

        return result;
    }
}
