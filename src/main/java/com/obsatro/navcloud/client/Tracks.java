/*
 * Binds the generic merge set to track states. The CrdtSet merge, diff and local-flag logic builds
 * new sets only through the copy methods here, and all of them end in the four-argument
 * constructor, so every result is a Tracks again. The JSON form is left to the annotated adapter,
 * and the PII-safe text lists each track by id, times and chunk count.
 */
package com.obsatro.navcloud.client;

import com.google.common.collect.ImmutableSet;
import com.obsatro.navcloud.client.domain.Track;
import com.obsatro.navcloud.client.domain.TrackState;

import java.util.Date;
import java.util.Set;
import com.google.gson.annotations.JsonAdapter;

/**
 * A set of TrackState entries, the user's tracks. Every constructor and copy passes the incoming
 * set through ImmutableSet.copyOf before storing it.
 */
@JsonAdapter(TracksJsonSerializerDeserializer.class)
public class Tracks extends CrdtSet<Track, TrackState, Tracks> {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_TYPE = "tracks";

    /**
     * Empty starting point with an epoch timestamp and no tag.
     */
    public static final Tracks ROOT = new Tracks(ImmutableSet.<TrackState>of(), new Date(0), null);

    /**
     * Package-private entry point; the set it builds is always local, the same as the
     * three-argument copy used when element states are merged.
     */
    Tracks(final Set<TrackState> elements, final Date timeStamp, final String tag) {
        super(ImmutableSet.copyOf(elements), timeStamp, tag, true);
    }

    protected Tracks(final Set<TrackState> elements, final Date timeStamp, final String tag, final boolean local) {
        super(ImmutableSet.copyOf(elements), timeStamp, tag, local);
    }

    @Override
    protected Tracks copy(final Set<TrackState> newElements, final Date newTimeStamp, final String newTag, final boolean local) {
        return new Tracks(newElements, newTimeStamp, newTag, local);
    }

    @Override
    protected Tracks copy(final Set<TrackState> newElements, final Date newTimeStamp, final String newTag) {
        return new Tracks(newElements, newTimeStamp, newTag, true);
    }

    @Override
    protected Tracks copy() {
        // Keeps this set's local flag, so merge(null) and diff(null) give back an equal set rather
        // than one newly marked local.
        return new Tracks(getElements(), getTimeStamp(), getTag(), isLocal());
    }

    @Override
    public StringBuilder toPiiSafeStringBuilder() {
        final StringBuilder sb = super.toPiiSafeStringBuilder();
        // Names are left out; they may tell where the user went.
        for (final TrackState ts : getValue()) {
            final Track t = ts.getValue();
            // Entries follow each other with no separator between them; only the chunk count is
            // written, not the chunks themselves.
            sb.append("removed:").append(ts.isRemoved()).append(", Track={")
                    .append(" id: ").append(t.getId())
                    .append(", importedAt: ").append(t.getImportedAt())
                    .append(", lastModified: ").append(t.getLastModified())
                    .append(", chunks: ").append(t.getChunks().size())
                    .append('}');
        }
        sb.append(']');
        return sb;
    }
}
