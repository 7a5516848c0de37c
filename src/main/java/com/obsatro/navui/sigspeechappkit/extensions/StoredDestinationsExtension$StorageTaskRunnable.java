/*
 * Runs on the system adaptation thread to start a stored-location lookup for one folder. It
 * creates a LocationStorageTask through the extension's task context and keeps it in the
 * extension's storageTask field, so CleanupRunnable can release it later. It then requests the
 * folder's locations, which arrive through the extension's locationListener.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.LocationStorageTask;

class StoredDestinationsExtension$StorageTaskRunnable implements Runnable {
    final StoredDestinationsExtension extension;
    private final StoredDestinationsExtension$StorageFolder folder;

    public StoredDestinationsExtension$StorageTaskRunnable(final StoredDestinationsExtension storedDestinationsExtension,
            final StoredDestinationsExtension$StorageFolder folder) {
        this.extension = storedDestinationsExtension;
        this.folder = folder;
    }

    @Override
    public void run() {
        try {
            extension.storageTask = extension.taskContext.newTask(LocationStorageTask.class);
            extension.storageTask.getLocationsByFolder(folder.getFolder(), extension.locationListener);
        } catch (TaskNotReadyException e) {
            /* No locations are retrieved; the caller's wait times out. */
        }
    }
}
