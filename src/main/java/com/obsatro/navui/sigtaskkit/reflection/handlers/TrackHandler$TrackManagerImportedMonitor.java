/*
 * Connects a finished import or route-to-track creation back to its caller. TrackHandler builds it
 * with the caller's import monitor and a gaps flag, then hands it to getTrackDetails, so it first
 * receives the new track's details. When gaps were reported, it passes itself to setTrackHasGaps
 * and answers the client only once that metadata write returns. Every received track is also
 * passed on to the handler's importedListener.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.TrackInternals$TrackDetailListener;
import com.obsatro.navui.sigtaskkit.managers.track.SigTrackDetails;
import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;

import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

// Receives the details of an imported track and reports the import to its client
final class TrackHandler$TrackManagerImportedMonitor implements TrackInternals$TrackDetailListener, TrackTask$TrackDetailsUpdateListener
{
    final TrackHandler handler;
    private final TrackHandler$TrackImportMonitor importMonitor;
    /**
     * True when the peer answered with raw result 2; it decides whether onTrackImport waits for
     * the has-gaps metadata write to finish.
     */
    private final boolean containsGaps;

    public TrackHandler$TrackManagerImportedMonitor(TrackHandler handler, TrackHandler$TrackImportMonitor importMonitor, boolean contains) {
        this.handler = handler;
        this.importMonitor = importMonitor;
        this.containsGaps = contains;
    }

    @Override
    public final void onTrackDetails(final List<SigTrackDetails> trackDetails, int status)
    {
        if (importMonitor != null) {
            // An empty list means the details lookup gave no usable track, and the client hears a
            // memory error with no track.
            if (trackDetails.isEmpty()) {
                importMonitor.getClient().onTrackImport(TrackHandler.RESULT_MEMORY_ERROR, null);
            } else {
                /* store information into the SigTrackDetails object */
                SigTrackDetails track = trackDetails.get(0);
                if(containsGaps) {
                    track.setContainsGaps(containsGaps);
                    handler.setTrackHasGaps(track, this);
                } else {
                    importMonitor.getClient().onTrackImport(TrackHandler.RESULT_OK, trackDetails.get(0));
                }
            }
        }
        // This still runs when importMonitor is null, as for result callbacks with request id 0.
        for (final SigTrackDetails track : trackDetails) {
            /* call back those that wanted an update for the newly imported track */
            if (handler.importedListener != null) {
                handler.importedListener.onTrackImported(track, status);
            }
        }
    }

    @Override
    public final void onTrackDetailsUpdated(TrackTask.TrackDetails details, int result) {
        if (result == TrackHandler.RESULT_OK) {
            // A successful gaps write is reported as code 2 rather than OK, so the client still
            // learns of the gaps. A failed write passes its code through, which SetMetaDataResult
            // sets to RESULT_MEMORY_ERROR.
            importMonitor.getClient().onTrackImport(containsGaps ? 2 : TrackHandler.RESULT_OK, details);
        } else {
            importMonitor.getClient().onTrackImport(result, details);
        }
    }
}
