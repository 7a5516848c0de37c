/*
 * Callback delivering the metadata for one track's details together with a status code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;

public interface TrackInternals$TrackMetaDataListener {
    void onTrackMetaData(SigTrackDetails sigTrackDetails, int statusCode);
}
