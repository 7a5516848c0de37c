/*
 * Makes an imported track transient before the client hears of the import. A successful import,
 * one that returns details, is followed by owner.setTrackTransient with this object as its update
 * listener. The resulting update arrives in onTrackDetailsUpdated, which reports it to the client
 * as the import result. An import without details is reported at once with its error code.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.TrackTask$TrackDetailsUpdateListener;
import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Imported track reference for transient track entries.
 */
final class TrackManagerImpl$TransientTrackImportReference implements TrackTask$TrackDetailsUpdateListener,
                                                               TrackTask$TrackImportListener {
    TrackTask$TrackImportListener listener;
    final TrackManagerImpl owner;

    /**
     * Create new transient track import reference on the given import listener.
     * @param listener
     *            the listener on which to deliver results.
     */
    public TrackManagerImpl$TransientTrackImportReference(TrackManagerImpl owner, final TrackTask$TrackImportListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onTrackImport(final int err, final TrackTask.TrackDetails details) {
        if (details != null) {
            if (Log.debugEnabled) {
                new StringBuilder().append("Import completed, setting transient for Track: ").append(details);
            }
            // setTrackTransient only enqueues a task, and runNext lets the queue reach it. If the
            // track is not cached by then, no update arrives and the client is not called.
            owner.setTrackTransient(details, this);
            owner.runNext();
        } else {
            owner.runNext();
            listener.onTrackImport(err, null);
        }
    }

    @Override
    public final void onTrackDetailsUpdated(final TrackTask.TrackDetails details, final int err) {
        if (Log.debugEnabled) {
            new StringBuilder().append("Transient attribute set for Track: ").append(details);
        }
        owner.runNext();
        // err here is the code of the transient update, not of the import.
        listener.onTrackImport(err, details);
    }
}
