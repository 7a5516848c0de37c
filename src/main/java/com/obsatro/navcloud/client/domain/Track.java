package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A recorded track. Its points are kept on the server in chunks; the track lists the chunks in
 * order.
 */
public class Track implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a builder for a track state. To modify an existing track use {@link #copy()}.
     *
     * @param id the id of the track.
     * @param importedAt when the track was made, as a unix epoch timestamp; also its first
     *            modification time.
     * @param chunks the chunks of its points, in order.
     */
    public static StateBuilder stateBuilder(final UUID id, final long importedAt, final List<PointsChunkMeta> chunks) {
        return new StateBuilder(id, importedAt, chunks);
    }

    private final UUID id;

    private final String name;

    private final long importedAt;

    private final long lastModified;

    private final List<PointsChunkMeta> chunks;

    protected Track(final StateBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.importedAt = builder.importedAt;
        this.lastModified = builder.lastModified;
        this.chunks = ImmutableList.copyOf(builder.chunks);
    }

    public UUID getId() {
        return id;
    }

    /**
     * @return the name; null when the track has none.
     */
    public String getName() {
        return name;
    }

    public long getImportedAt() {
        return importedAt;
    }

    public long getLastModified() {
        return lastModified;
    }

    public List<PointsChunkMeta> getChunks() {
        return chunks;
    }

    /**
     * Gives the chunk that follows the given one.
     *
     * @param hash the hash of a chunk, or null for the start of the track.
     * @return the hash of the next chunk; null if the given chunk is the last one or unknown.
     */
    public String getNextHash(final String hash) {
        if (hash == null) {
            return chunks.isEmpty() ? null : chunks.get(0).getHash();
        }
        for (int i = 0; i < chunks.size() - 1; i++) {
            if (hash.equals(chunks.get(i).getHash())) {
                return chunks.get(i + 1).getHash();
            }
        }
        return null;
    }

    /**
     * @return a builder holding this track's fields; the flags of its state keep the defaults.
     */
    public StateBuilder copy() {
        return stateBuilder(id, importedAt, chunks).setName(name).setLastModified(lastModified);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { id, name, importedAt, lastModified, chunks });
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Track)) {
            return false;
        }
        final Track other = (Track) obj;
        return Objects.equal(id, other.id) && Objects.equal(name, other.name) && importedAt == other.importedAt
                && lastModified == other.lastModified && Objects.equal(chunks, other.chunks);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("id", id).add("name", name).add("importedAt", importedAt).add("lastModified", lastModified)
                .add("chunks", chunks.size()).toString();
    }

    /**
     * Builds the state of a track.
     */
    public static class StateBuilder extends CrdtElementState$Builder<Track, TrackState, StateBuilder> {

        final UUID id;

        String name;

        final long importedAt;

        long lastModified;

        final List<PointsChunkMeta> chunks;

        StateBuilder(final UUID id, final long importedAt, final List<PointsChunkMeta> chunks) {
            this.id = Preconditions.checkNotNull(id);
            this.importedAt = importedAt;
            this.lastModified = importedAt;
            this.chunks = Preconditions.checkNotNull(chunks);
        }

        public StateBuilder setName(final String name) {
            this.name = name;
            return this;
        }

        public StateBuilder setLastModified(final long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        @Override
        protected StateBuilder self() {
            return this;
        }

        @Override
        public TrackState build() {
            setValue(new Track(this));
            return new TrackState(this);
        }
    }
}
