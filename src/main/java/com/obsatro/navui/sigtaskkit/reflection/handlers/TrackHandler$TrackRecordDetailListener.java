package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDetailListener;
import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackMetaDataListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Internally used extended listener class
 *
 */
final class TrackHandler$TrackRecordDetailListener implements TrackInternals$TrackMetaDataListener {
    /**
     * tracks and completionFlags are parallel lists. Flag i becomes true once meta data for track
     * i has answered.
     */
    private final TrackInternals$TrackDetailListener client;
    private final List<SigTrackDetails> tracks;
    private final List<Boolean> completionFlags;
    final TrackHandler handler;

    /**
     * Default constructor
     */
    public TrackHandler$TrackRecordDetailListener(TrackHandler handler, final TrackInternals$TrackDetailListener client) {
        this.handler = handler;
        this.tracks = new ArrayList<SigTrackDetails>();
        this.completionFlags = new ArrayList<Boolean>();
        this.client = client;
    }

    /**
     * Starts retrieving the tracks' meta data
     */
    public final void start() {
        if (tracks.isEmpty()) {
            client.onTrackDetails(tracks, TrackHandler.RESULT_OK);
        } else {
            // Only the first track's meta data is requested here. Each reply requests the next
            // track, so requests run one at a time in list order.
            handler.getTrackMetaData(tracks.get(0), this);
        }
    }

    /**
     * Adds a track whose meta data is to be retrieved
     *
     * @param track
     *            the new track to add
     */
    public final void addTrackDetails(final SigTrackDetails track) {
        tracks.add(track);
        completionFlags.add(false);
    }

    /**
     * Returns the tracks list
     *
     * @return the tracks list
     */
    public final List<SigTrackDetails> getTracks() {
        return tracks;
    }

    @Override
    public final void onTrackMetaData(final SigTrackDetails track, final int status) {
        // The track is found with indexOf, which compares with equals.
        final int trackIndex = tracks.indexOf(track);
        final boolean detailsQueryDone;

        // Mark Track as processed
        if (trackIndex >= 0) {
            completionFlags.set(trackIndex, true);
        }

        // Mark track as invalid if its meta data could not be retrieved
        if (status != TrackHandler.RESULT_OK) {
            track.setInvalid();
        }

        // Check if all tracks are processed
        boolean allDone = true;
        for (final boolean flag : completionFlags) {
            if (flag == false) {
                allDone = false;
                break;
            }
        }
        detailsQueryDone = allDone;

        // Are all TrackDetails updates performed?
        if (allDone) {
            final List<SigTrackDetails> validTracks = new ArrayList<SigTrackDetails>();

            // Collects the tracks marked invalid and removes them. If none remain, the client gets
            // RESULT_BAD_PARAMETER.
            for (final SigTrackDetails validateTrack : tracks) {
                if (validateTrack.isInvalid()) {
                    validTracks.add(validateTrack);
                }
            }

            tracks.removeAll(validTracks);
            handler.detailListeners.remove(this);

            if(tracks.isEmpty()) {
                client.onTrackDetails(tracks, TrackHandler.RESULT_BAD_PARAMETER);
            } else {
                client.onTrackDetails(tracks, TrackHandler.RESULT_OK);
            }
        }

        if (!detailsQueryDone) {
            // Requests the track after the one that just answered, which relies on the in-order
            // chain started by start().
            handler.getTrackMetaData(tracks.get(trackIndex + 1), this);
        }
    }
}
