/*
 * Deletes the on-disk folder of one POI file and posts a POIDeleted event once it is gone.
 * delete() derives the folder name from the POI file name, checks that the folder resolves inside
 * the download directory and that the file is present, then asks the FileSynchronizationHandler
 * for permission and blocks. The removal itself runs in onDeletePermissionGranted, which posts the
 * event and releases the waiting thread. run() marks the task finished only when delete() returned
 * without being interrupted.
 */
package com.obsatro.navcloud.client.android.pois;

import com.google.common.io.Files;
import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.client.android.RunnableTask;
import com.obsatro.navcloud.client.domain.POIFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable which can delete a point of interest from the file system.
 */
class POIDeleter extends POIRunnable implements FileSynchronizationHandler.PermissionNotifier {
    private static final Logger LOGGER = LoggerFactory.getLogger(POIDeleter.class);

    /**
     * A count of one means a single permission callback releases the wait, and a used latch stays
     * open; reset() therefore builds a new instance with a fresh latch.
     */
    private final CountDownLatch callBackLatch = new CountDownLatch(1);

    /**
     * Constructor.
     *
     * @param fileSynchronizationHandler The synchronization logistics.
     * @param eventBus                   The event bus to which the deletion event is posted.
     * @param poiFile                    The points of interest to delete.
     */
    public POIDeleter(final FileSynchronizationHandler fileSynchronizationHandler, final a.a.a.c_2 eventBus,
                      final POIFile poiFile) {
        super(fileSynchronizationHandler, eventBus, poiFile);
    }

    @Override
    public final RunnableTask.ActionType getActionType() {
        return RunnableTask.ActionType.DELETE;
    }

    /**
     * Performs deletion of the points of interest.
     *
     * @return True unless interrupted while waiting for the deletion.
     */
    boolean delete() {
        boolean isActionFinished = false;

        try {
        /* actual removal of the destination files and directories happens in onDeletePermissionGranted,
           so wait for that callback when the file is present */
            final String parentDirectory = Files.getNameWithoutExtension(this.poiFile.getName());
            // A name that resolves outside the download directory, or a file that is not present,
            // skips the permission request; the method still returns true, and no POIDeleted event
            // is posted.
            if (!isWithin(new File(fileSynchronizationHandler.getDownloadDirectory(), parentDirectory),
                    fileSynchronizationHandler.getDownloadDirectory())) {
                LOGGER.warn("POI directory is not located inside the download directory");
            } else if (fileSynchronizationHandler.isFilePresent(parentDirectory, this.poiFile.getName())) {
                fileSynchronizationHandler.requestDeletePermission(this, parentDirectory);
                // Blocks until onDeletePermissionGranted counts the latch down; if that callback
                // never comes, this thread waits until it is interrupted.
                callBackLatch.await();
            }
            isActionFinished = true;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers such as POIDownloader.run can see the
            // cancellation; the method then returns false.
            Thread.currentThread().interrupt();
        }

        return isActionFinished;
    }

    @Override
    public void run() {
        if (this.delete()) {
            markActionAsFinished();
        }
    }

    @Override
    public void cancel() {
        LOGGER.warn("POI Delete operation is non-cancellable.");
    }

    @Override
    public void onDeletePermissionGranted(String pathToDelete) {
        File fileOrDirectory = new File(pathToDelete);

        // Only one level is cleared: direct children are deleted, so a nested subfolder that is
        // not empty makes the final folder delete fail, which is only logged.
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.delete()) {
                        LOGGER.warn("Couldn't delete a file in the POI folder; probably a permission issue");
                    }
                }
            }
            if (!fileOrDirectory.delete()) {
                LOGGER.warn("Deleting of POI folder failed; probably a permission issue or is not empty");
            }
        }

        // The event is posted even when the path did not exist or a delete failed, so listeners
        // are notified whatever the file system outcome.
        eventBus.post(new POIDeleted(Files.getNameWithoutExtension(this.poiFile.getName())));

        // Counting down last releases delete() only after the files are removed and the event is
        // posted.
        callBackLatch.countDown();
    }

    @Override
    public POIDeleter reset() {
        return new POIDeleter(fileSynchronizationHandler, eventBus, poiFile);
    }

    /**
     * Canonicalizes both paths and walks up the parents of file. For example, a download directory
     * /d with folder "a" gives /d/a, whose parent /d equals the base, so the result is true; a
     * path that canonicalizes to /x never reaches /d and yields false, as does any IOException.
     */
    private static boolean isWithin(final File file, final File directory) {
        try {
            final File base = directory.getCanonicalFile();
            for (File parent = file.getCanonicalFile().getParentFile(); parent != null;
                 parent = parent.getParentFile()) {
                if (parent.equals(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
