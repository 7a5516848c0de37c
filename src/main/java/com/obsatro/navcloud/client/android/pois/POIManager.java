/*
 * Turns POI feed updates into queued tasks and runs them through the AbstractSyncManager machinery
 * with a POILooper. onPOIsChanged appends a POIDeleter for each removed POI file and a
 * POIDownloader for each other one, in feed order. The other feed callbacks are ignored. close()
 * stops synchronization, detaches the connection listener and shuts down the executor, and
 * cleanupTemporaryData additionally empties the download directory.
 */
package com.obsatro.navcloud.client.android.pois;

import a.a.a.c_2;

import com.obsatro.navcloud.client.ActiveRoute;
import com.obsatro.navcloud.client.AuthenticatedSession;
import com.obsatro.navcloud.client.Favorites;
import com.obsatro.navcloud.client.FeedListener;
import com.obsatro.navcloud.client.POIs;
import com.obsatro.navcloud.client.Tracks;
import com.obsatro.navcloud.client.android.AbstractSyncManager;
import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.client.android.TaskDeque;
import com.obsatro.navcloud.client.domain.POIFile;

import java.io.File;

/**
 * Manages downloading and deleting of POIs.
 */
public class POIManager extends AbstractSyncManager<POIRunnable, POISyncState, POILooper> implements FeedListener {

    private final FileSynchronizationHandler fileSynchronizationHandler;

    /**
     * Constructor.
     *
     * @param fileSynchronizationHandler The download logistics.
     * @param eventBus                   The event bus used by the synchronization tasks.
     * @param initialSynchronizationState The initial synchronization state that should be applied.
     */
    public POIManager(final FileSynchronizationHandler fileSynchronizationHandler, final c_2 eventBus,
                      final POISyncState initialSynchronizationState) {
        super(eventBus);
        this.fileSynchronizationHandler = fileSynchronizationHandler;
        setSynchronizationState(initialSynchronizationState);

        // The sticky listener is registered inside a lock on the event bus instance.
        synchronized (eventBus) {
            eventBus.registerSticky(eventBusConnectionStatusListener);
        }
    }

    /**
     * Depth first, children are removed before their parent, so every directory is empty when its
     * own delete runs. With removeCurrent false, the top directory is emptied but kept.
     */
    private static void deleteRecursive(final File fileOrDirectory, final boolean removeCurrent) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child, true);
            }
        }
        if (removeCurrent) {
            if (!fileOrDirectory.delete()) {
                LOGGER.debug("Deleting fileOrDirectory {} failed", fileOrDirectory);
            }
        }
    }

    @Override
    public void onPOIsChanged(AuthenticatedSession authenticatedSession, POIs pois) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("{} changed: {}", pois.getClass(), pois);
        }
        for (POIFile poiFile : pois.getElements()) {
            if (poiFile.isRemoved()) {
                // Each task goes to the end of the shared pending deque, so removals and downloads
                // keep the order in which the feed listed them.
                pendingTasksDeque.addToEnd(
                    new POIDeleter(fileSynchronizationHandler, eventBus, poiFile));
            } else {
                pendingTasksDeque.addToEnd(
                    new POIDownloader(fileSynchronizationHandler, eventBus, poiFile,
                            authenticatedSession));
            }
        }
    }

    /**
     * Route, favorite, track and feed-cancellation updates are not handled by this manager.
     */
    @Override
    public void onActiveRouteChanged(AuthenticatedSession authenticatedSession, ActiveRoute activeRoute) {
    }

    @Override
    public void onFavoritesChanged(AuthenticatedSession authenticatedSession, Favorites favorites) {
    }

    @Override
    public void onTracksChanged(AuthenticatedSession authenticatedSession, Tracks tracks) {
    }

    @Override
    public void onFeedCancelled(final AuthenticatedSession authenticatedSession) {
    }

    @Override
    public void close() {
        // Switching to NO_SYNC first means the looper's default branch yields no task while the
        // executor is shut down.
        setSynchronizationState(POISyncState.NO_SYNC);

        eventBus.unregister(eventBusConnectionStatusListener);
        singleThreadedExecutor.shutdownNow();
    }

    @Override
    public void cleanupTemporaryData() {
        super.cleanupTemporaryData();
        // Clears the contents of the download directory after the base cleanup but keeps the
        // directory itself.
        deleteRecursive(fileSynchronizationHandler.getDownloadDirectory(), false);
    }

    @Override
    protected POILooper createLooper(final POISyncState state, final TaskDeque<POIRunnable> deletionTasksDeque) {
        // The looper reads from this manager's pendingTasksDeque, the same deque that
        // onPOIsChanged fills.
        return new POILooper(state, pendingTasksDeque, deletionTasksDeque);
    }
}
