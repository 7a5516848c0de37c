/*
 * Callback that delivers a list of track details together with the status code of the request.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;

import java.util.List;

public interface TrackInternals$TrackDetailListener {
    void onTrackDetails(List<SigTrackDetails> trackDetailsList, int statusCode);
}
