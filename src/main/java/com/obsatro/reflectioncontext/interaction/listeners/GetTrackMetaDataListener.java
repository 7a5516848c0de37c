package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.utils.TrackListener;

/**
 * TrackListener to receive the track meta data.
 */
public interface GetTrackMetaDataListener extends TrackListener {

    /**
     * Called when the track meta data is received.
     * @param trackMetaData data
     */
    void onTrackMetaDataReceived(ReflectionTrackMetaData trackMetaData);
}
