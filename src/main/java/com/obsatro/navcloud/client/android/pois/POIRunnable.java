/*
 * Holds the handler, event bus and POI file shared by POIDownloader and POIDeleter, together with
 * a finished flag that subclasses set through markActionAsFinished. Two tasks can be merged when
 * they act on the same POI file name. cleanUp acts only for downloads: it removes the temporary
 * file, and if the action has not finished it also removes the POI's folder under the download
 * directory. Recreating a task for the current item delegates to the subclass's reset(), while
 * recreating without it yields null.
 */
package com.obsatro.navcloud.client.android.pois;

import com.google.common.base.Objects;
import com.google.common.io.Files;
import com.obsatro.navcloud.client.android.FileSynchronizationHandler;
import com.obsatro.navcloud.client.android.RunnableTask;
import com.obsatro.navcloud.client.domain.POIFile;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for tasks that act on a single POI file.
 */
public abstract class POIRunnable implements RunnableTask<POIRunnable> {
    private static final Logger LOGGER = LoggerFactory.getLogger(POIRunnable.class);

    /**
     * Once set by a completed download, later cleanUp calls keep the destination folder; the
     * atomic flag lets cancel() read a value that run() wrote.
     */
    private final AtomicBoolean isActionFinished = new AtomicBoolean(false);

    protected final FileSynchronizationHandler fileSynchronizationHandler;
    protected final a.a.a.c_2 eventBus;
    protected final POIFile poiFile;

    /**
     * Constructor.
     * @param fileSynchronizationHandler The download logistics.
     * @param eventBus                   The event bus to which task events are posted.
     * @param poiFile                    The POI file to act on.
     */
    public POIRunnable(final FileSynchronizationHandler fileSynchronizationHandler,
                       final a.a.a.c_2 eventBus, final POIFile poiFile) {
        this.fileSynchronizationHandler = fileSynchronizationHandler;
        this.eventBus = eventBus;
        this.poiFile = poiFile;
    }

    public POIFile getPOIFile(){
        return poiFile;
    }

    @Override
    public boolean canBeMerged(RunnableTask otherTask) {
        // Matching is by name only, so a delete and a download of the same POI file can merge;
        // Objects.equal treats two null names as equal.
        return (otherTask instanceof POIRunnable)
                && Objects.equal(this.poiFile.getName(), ((POIRunnable) otherTask).poiFile.getName());
    }

    public void cleanUp() {
        // Delete tasks leave the file system untouched here.
        if (getActionType() == RunnableTask.ActionType.DOWNLOAD) {
            final File temporaryFile = new File(fileSynchronizationHandler.getTemporaryDirectory(),
                    poiFile.getName());
            // The temporary file is deleted only when it resolves inside the temporary directory,
            // so a name containing ".." cannot point the delete elsewhere.
            final boolean temporaryFileWithinDirectory = isWithin(temporaryFile,
                    new File(fileSynchronizationHandler.getTemporaryDirectory(), "."));
            if (temporaryFileWithinDirectory && temporaryFile.exists() && !temporaryFile.delete()) {
                LOGGER.warn("Couldn't remove temporary file");
            }

            // A finished download keeps its moved file; only an unfinished one has its partial
            // destination folder removed.
            if (isActionFinished.get()) {
                return;
            }
            final File directory = new File(fileSynchronizationHandler.getDownloadDirectory(),
                    Files.getNameWithoutExtension(temporaryFile.getName()));
            // The folder is the file name without its extension; a folder outside the download
            // directory is left alone and only a warning is logged.
            if (!isWithin(directory, fileSynchronizationHandler.getDownloadDirectory())) {
                LOGGER.warn("POI directory is not located inside the download directory");
                return;
            }
            final File[] children = directory.listFiles();
            if (children !=  null) {
                for (File child : children) {
                    if (!child.delete()) {
                        LOGGER.warn("Couldn't remove invalid file");
                    }
                }
            }
            if (directory.exists() && !directory.delete()) {
                LOGGER.warn("Couldn't remove POI directory");
            }
        }
    }

    public boolean isActionFinished() {
        return isActionFinished.get();
    }

    /**
     * Walks the canonical parents of file looking for the canonical directory. For example, with a
     * temporary directory /t, "/t/a.poi" gives the parent /t and true; any IOException from
     * canonicalization yields false.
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

    protected void markActionAsFinished() {
        isActionFinished.set(true);
    }

    @Override
    public POIRunnable recreateWithoutCurrentItem() {
        // Returning null means there is no replacement task without the current item, while
        // recreateForCurrentItem hands back a fresh copy from reset().
        return null;
    }

    @Override
    public POIRunnable recreateForCurrentItem() {
        return reset();
    }
}
