package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.TrackTask$TrackImportListener;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Track import reference which implements the track import listener.
 */
final class TrackManagerImpl$TrackImportReference implements TrackTask$TrackImportListener {
    TrackTask$TrackImportListener listener;
    final TrackManagerImpl owner;

    /**
     * Create new track import reference.
     * @param listener
     *            the listener on which to deliver results.
     */
    public TrackManagerImpl$TrackImportReference(TrackManagerImpl owner, final TrackTask$TrackImportListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onTrackImport(final int err, final TrackTask.TrackDetails details) {
        // Released before the client is called, so the queue advances even if the client throws or
        // enqueues more work.
        owner.runNext();
        listener.onTrackImport(err, details);
    }
}
