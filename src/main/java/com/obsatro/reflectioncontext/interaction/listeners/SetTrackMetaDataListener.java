package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.ReflectionTrackMetaData;
import com.obsatro.reflectioncontext.utils.TrackListener;

/**
 * TrackListener to receive the information about added or updated track meta data.
 */
public interface SetTrackMetaDataListener extends TrackListener {

    /**
     * Called after the track meta data is set.
     * @param trackMetaData data.
     */
    void onTrackMetaDataSet(ReflectionTrackMetaData trackMetaData);
}
