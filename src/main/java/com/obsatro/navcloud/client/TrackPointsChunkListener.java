package com.obsatro.navcloud.client;

import com.obsatro.navcloud.client.domain.PointsChunk;

import java.util.UUID;

/**
 * Receives the points of tracks chunk by chunk while they are downloaded.
 */
public interface TrackPointsChunkListener {

    void onNewChunk(UUID trackId, PointsChunk chunk);

    /**
     * All chunks asked for have arrived.
     */
    void onFinished(AuthenticatedSession session);

    /**
     * The download ended before all chunks arrived.
     */
    void onFeedCancelled(AuthenticatedSession session);
}
