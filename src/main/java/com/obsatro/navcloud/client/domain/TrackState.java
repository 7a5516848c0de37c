package com.obsatro.navcloud.client.domain;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.UUID;

/**
 * The state of a track inside the tracks CRDT set.
 */
public final class TrackState extends CrdtElementState<Track, TrackState> {

    private static final long serialVersionUID = 1L;

    /**
     * Takes value, removed and timeCorrectionNeeded from the builder, so build() must set the value
     * first.
     */
    TrackState(final CrdtElementState$Builder<Track, TrackState, Track.StateBuilder> builder) {
        super(builder.removed, builder.timeCorrectionNeeded, builder.value);
    }

    @Override
    public Track getValue() {
        return track;
    }

    @Override
    public UUID getId() {
        return getValue().getId();
    }

    /**
     * The timestamp is the track's lastModified time.
     */
    public long getTimestamp() {
        return getValue().getLastModified();
    }

    /**
     * @return a builder holding this state, flags included.
     */
    public Track.StateBuilder copy() {
        return getValue().copy().setRemoved(isRemoved()).setTimeCorrectionNeeded(isTimeCorrectionNeeded());
    }

    /**
     * The first difference decides: id, time-correction flag, timestamp, removed flag, name,
     * import time, chunk count. A null argument makes this state compare as greater.
     */
    @Override
    public int compareTo(final TrackState o) {
        if (o == null) {
            return 1;
        }
        final Track t = o.getValue();
        return ComparisonChain.start()
                .compare(getValue().getId(), t.getId())
                .compareFalseFirst(isTimeCorrectionNeeded(), o.isTimeCorrectionNeeded())
                .compare(getTimestamp(), o.getTimestamp())
                .compare(isRemoved(), o.isRemoved())
                .compare(getValue().getName(), t.getName(), Ordering.natural().nullsFirst())
                .compare(getValue().getImportedAt(), t.getImportedAt())
                .compare(getValue().getChunks().size(), t.getChunks().size()).result();
    }

    @Override
    void setValue(final Track track) {
        this.track = track;
    }

    /**
     * Must have no initializer; it is assigned during the superclass constructor.
     */
    private Track track;
}
