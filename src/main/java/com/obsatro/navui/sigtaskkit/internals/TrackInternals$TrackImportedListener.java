/*
 * Callback reporting the details of an imported track along with a status code.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;

public interface TrackInternals$TrackImportedListener {
    void onTrackImported(SigTrackDetails sigTrackDetails, int statusCode);
}
