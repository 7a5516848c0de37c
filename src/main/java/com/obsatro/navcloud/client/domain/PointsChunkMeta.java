package com.obsatro.navcloud.client.domain;

import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What a track knows of one chunk of its points: the hash by which the chunk is fetched.
 */
public class PointsChunkMeta implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String hash;

    public PointsChunkMeta(final String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { hash });
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PointsChunkMeta && Objects.equal(hash, ((PointsChunkMeta) obj).hash);
    }

    @Override
    public String toString() {
        return "PointsChunkMeta{hash=" + hash + "}";
    }
}
