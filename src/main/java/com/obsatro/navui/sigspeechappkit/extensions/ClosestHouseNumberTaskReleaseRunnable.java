/*
 * Releases the extension's speech location task on the executor thread, then opens the condition
 * variable so execute can end its second wait; a task that was never created is skipped.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

class ClosestHouseNumberTaskReleaseRunnable implements Runnable {
    /** Containing extension. */
    final ClosestHouseNumberExtension extension;

    ClosestHouseNumberTaskReleaseRunnable(ClosestHouseNumberExtension extension) {
        this.extension = extension;
    }

    @Override
    public void run() {
        if (extension.locationTask != null) {
            extension.locationTask.release();
        }
        if (extension.lookupDone != null) {
            extension.lookupDone.open();
        }
    }
};
