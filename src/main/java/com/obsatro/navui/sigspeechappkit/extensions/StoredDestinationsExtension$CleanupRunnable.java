package com.obsatro.navui.sigspeechappkit.extensions;

/**
 * Posted after retrieval. Opening the condition ends execute's second wait early; otherwise that
 * wait runs its full 1 s.
 */
class StoredDestinationsExtension$CleanupRunnable implements Runnable {
    final StoredDestinationsExtension extension;

    StoredDestinationsExtension$CleanupRunnable(final StoredDestinationsExtension extension) {
        this.extension = extension;
    }

    /**
     * Releases the storage task and opens the condition the caller waits on.
     */
    @Override
    public void run() {
        if (extension.storageTask != null) {
            extension.storageTask.release();
        }
        extension.locationsRetrieved.open();
    }
}
