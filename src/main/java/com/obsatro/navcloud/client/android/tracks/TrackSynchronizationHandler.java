package com.obsatro.navcloud.client.android.tracks;

import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.TrackState;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Where the tracks of the user are kept on the device.
 */
public interface TrackSynchronizationHandler {

    TrackSynchronizationHandler$TrackIds getAllTrackIds() throws TrackSynchronizationHandler$TrackSynchronizationHandlerException;

    /**
     * Stores the given tracks with the points of the given chunks, appending to what the device
     * holds of each track.
     */
    void pushTracks(Map<TrackState, List<PointsChunk>> tracks)
            throws TrackSynchronizationHandler$TrackSynchronizationHandlerException, InterruptedException;

    /**
     * @return the hash of the last chunk of the track that the device holds; null if none.
     */
    String getLastAvailablePointsChunk(UUID trackId)
            throws TrackSynchronizationHandler$TrackSynchronizationHandlerException, InterruptedException;

    void delete(UUID... trackIds) throws TrackSynchronizationHandler$TrackSynchronizationHandlerException, InterruptedException;
}
