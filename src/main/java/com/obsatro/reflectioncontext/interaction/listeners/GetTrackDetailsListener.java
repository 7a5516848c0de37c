package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflectioncontext.utils.TrackListener;

import java.util.List;

/**
 * TrackListener to receive the details for an array of track ids
 */
public interface GetTrackDetailsListener extends TrackListener {

    /**
     * Details come as iTrack reflection objects in one list for all ids.
     */
    void onTrackDetailsReceived(List<iTrack.TiTrackDetails> trackDetails);
}
