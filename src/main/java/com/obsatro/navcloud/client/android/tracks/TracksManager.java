/*
 * Keeps the device's tracks in step with the server's from one worker thread. Each Tracks event
 * stores the newest set in latestTracks and, while FULL_SYNC holds, queues at most one task
 * through the pendingSync flag; that task syncs whatever set is newest when it runs. A sync first
 * deletes on the server the tracks the device deleted, then goes through each track: removed ones
 * are deleted on the device, and the others get their missing chunks downloaded and pushed.
 */
package com.obsatro.navcloud.client.android.tracks;

import com.google.common.base.Preconditions;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.NavCloudCommunicationException;
import com.obsatro.navcloud.client.TrackPointsChunkListener;
import com.obsatro.navcloud.client.Tracks;
import com.obsatro.navcloud.client.domain.PointsChunk;
import com.obsatro.navcloud.client.domain.TrackState;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the tracks on the device in step with the user's tracks on the server. Whenever the
 * tracks on the event bus change, and while the state is FULL_SYNC: tracks the device deleted are
 * deleted on the server, tracks removed on the server are deleted on the device, and the chunks of
 * points the device lacks are downloaded and handed to it.
 */
public class TracksManager implements Closeable {

    private static final Logger LOGGER = LoggerFactory.getLogger(TracksManager.class);

    private final AuthenticatedSession session;

    private final TrackSynchronizationHandler handler;

    private final a.a.a.c_2 eventBus;

    /**
     * One daemon thread, so two syncs never overlap and the thread does not keep the process
     * alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread thread = new Thread(runnable, "NavCloudTracksManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Volatile because callers of setSynchronizationState write it while the worker reads it
     * between tracks; this is how leaving FULL_SYNC stops a sync that is running.
     */
    private volatile TrackSyncState synchronizationState;

    /** Set while a sync waits to run, so changes coming in quick succession are synced once. */
    private final AtomicBoolean pendingSync = new AtomicBoolean(false);

    /**
     * Written on each event and read by the queued task only when it runs, so a burst of events
     * syncs just the newest set.
     */
    private volatile Tracks latestTracks;

    private final Object eventBusTracksListener = new Object() {
        @SuppressWarnings("unused")
        public void onEvent(final Tracks tracks) {
            scheduleSync(tracks);
        }
    };

    public TracksManager(final AuthenticatedSession session, final TrackSynchronizationHandler handler,
            final a.a.a.c_2 eventBus, final TrackSyncState initialSynchronizationState) {
        this.session = Preconditions.checkNotNull(session);
        this.handler = Preconditions.checkNotNull(handler);
        this.eventBus = Preconditions.checkNotNull(eventBus);
        this.synchronizationState = Preconditions.checkNotNull(initialSynchronizationState);
        synchronized (eventBus) {
            // Registering replays the sticky tracks, so the present ones are synced at once.
            eventBus.registerSticky(eventBusTracksListener);
        }
    }

    /**
     * Changing to FULL_SYNC syncs the tracks on the event bus at once.
     */
    public void setSynchronizationState(final TrackSyncState newState) {
        final TrackSyncState previous = synchronizationState;
        synchronizationState = Preconditions.checkNotNull(newState);
        // Only a change into FULL_SYNC schedules; setting FULL_SYNC while already in it leaves the
        // waiting or running sync alone.
        if (newState == TrackSyncState.FULL_SYNC && previous != TrackSyncState.FULL_SYNC) {
            final Tracks tracks = eventBus.getStickyEvent(Tracks.class);
            if (tracks != null) {
                scheduleSync(tracks);
            }
        }
    }

    /**
     * Drops the syncs that wait; the device keeps the tracks it holds.
     */
    public void cleanupTemporaryData() {
        // A task already queued still runs, but it finds the flag false and does nothing; a sync
        // that is running is not stopped.
        pendingSync.set(false);
    }

    @Override
    public void close() {
        eventBus.unregister(eventBusTracksListener);
        // Interrupting the running sync ends its loop at the next isInterrupted check, or at an
        // interruptible handler or download call.
        executor.shutdownNow();
    }

    private void scheduleSync(final Tracks tracks) {
        latestTracks = tracks;
        // compareAndSet lets only the first of several events queue a task. Example: three events
        // arrive before the thread takes the task, so one task runs and syncs the third set.
        if (synchronizationState == TrackSyncState.FULL_SYNC && !executor.isShutdown() && pendingSync.compareAndSet(false, true)) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag before syncing lets an event that arrives during the sync
                    // queue a fresh task.
                    if (pendingSync.getAndSet(false)) {
                        sync(latestTracks);
                    }
                }
            });
        }
    }

    void sync(final Tracks tracks) {
        try {
            // Tracks that the device deleted stay unremoved in this set, so below they are skipped
            // through deletedOnDevice instead of being downloaded again.
            deleteOnServerWhatTheDeviceDeleted(tracks);
            final Set<UUID> deletedOnDevice = handler.getAllTrackIds().getDeletedIds();
            for (final TrackState trackState : tracks.getElements()) {
                // Checked before each track, so a change of state or an interrupt stops the loop
                // between tracks.
                if (synchronizationState != TrackSyncState.FULL_SYNC || Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (trackState.isRemoved()) {
                    handler.delete(trackState.getId());
                } else if (!deletedOnDevice.contains(trackState.getId())) {
                    final String lastHash = handler.getLastAvailablePointsChunk(trackState.getId());
                    if (trackState.getValue().getNextHash(lastHash) != null) {
                        final List<PointsChunk> chunks = download(trackState, lastHash);
                        // An empty list, from a failed or unfinished download, pushes nothing, so
                        // the next sync asks again from the same lastHash.
                        if (!chunks.isEmpty()) {
                            handler.pushTracks(Collections.singletonMap(trackState, chunks));
                        }
                    }
                }
            }
        } catch (final InterruptedException e) {
            // Sets the interrupt flag again so the executor thread sees it; the sync just ends.
            Thread.currentThread().interrupt();
        } catch (final TrackSynchronizationHandler$TrackSynchronizationHandlerException e) {
            // A storage failure ends this sync; the tracks are tried again on the next event or
            // switch to FULL_SYNC.
            LOGGER.warn("Storing the tracks on the device failed", e);
        } catch (final NavCloudCommunicationException e) {
            eventBus.post(e);
        }
    }

    private void deleteOnServerWhatTheDeviceDeleted(final Tracks tracks)
            throws TrackSynchronizationHandler$TrackSynchronizationHandlerException {
        final Set<UUID> deletedOnDevice = handler.getAllTrackIds().getDeletedIds();
        for (final TrackState trackState : tracks.getElements()) {
            if (!trackState.isRemoved() && deletedOnDevice.contains(trackState.getId())) {
                // Only tracks the server still holds as present are deleted; those already removed
                // need no second delete.
                session.deleteTrack(trackState.getValue());
            }
        }
    }

    /**
     * @return the chunks after the given one, in order; empty if the download did not finish.
     */
    private List<PointsChunk> download(final TrackState trackState, final String lastHash) throws InterruptedException {
        // Synchronized because the listener may be called on another thread while this one waits
        // on get.
        final List<PointsChunk> chunks = Collections.synchronizedList(new ArrayList<PointsChunk>());
        final AtomicBoolean finished = new AtomicBoolean(false);
        try {
            session.getAllPointsForTrack(trackState, lastHash, new TrackPointsChunkListener() {
                @Override
                public void onNewChunk(final UUID trackId, final PointsChunk chunk) {
                    chunks.add(chunk);
                }

                @Override
                public void onFinished(final AuthenticatedSession finishedSession) {
                    // Only a finished feed makes the collected chunks count; partial chunks are
                    // dropped.
                    finished.set(true);
                }

                @Override
                public void onFeedCancelled(final AuthenticatedSession cancelledSession) {
                    finished.set(false);
                }
            }).get();
        } catch (final ExecutionException e) {
            LOGGER.info("Downloading the points of a track failed", e.getCause());
            return Collections.emptyList();
        }
        // The copy gives the caller a plain list apart from the one the listener filled.
        return finished.get() ? new ArrayList<PointsChunk>(chunks) : Collections.<PointsChunk>emptyList();
    }
}
