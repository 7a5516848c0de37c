package com.obsatro.navui.taskkit.route;

/**
 * Listener for responses to Track import requests
 *
 */
public interface TrackTask$TrackImportListener {
    /**
     *
     * @param trackId used to refer to the import request.
     * @param trackDetails Information about the imported Track or <code>null</code> if the
     * importTrack request failed.
     */
    void onTrackImport(int trackId, TrackTask.TrackDetails trackDetails);
}
