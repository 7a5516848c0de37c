package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflection2.iTrack.iTrack;
import com.obsatro.reflectioncontext.utils.TrackListener;

import java.util.List;

/**
 * TrackListener to receive the track points from a track dataset.
 */
public interface ExportTracksListener extends TrackListener {

    /**
     * Points come as iTrack reflection objects, not wrapped in a data container.
     */
    void onTrackPointsExported(List<iTrack.TiTrackPoint> trackPoints);
}
