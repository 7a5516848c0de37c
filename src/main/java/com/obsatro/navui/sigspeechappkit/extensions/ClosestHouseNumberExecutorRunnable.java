/*
 * Starts a closest-house-number lookup on the executor thread by creating a speech location task,
 * registering the extension's listener, and issuing a request tagged with a fresh id that the
 * listener later matches. On success nothing is signalled here; the listener opens the condition
 * variable when the answer arrives, and only a not-ready task opens it from this runnable.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

class ClosestHouseNumberExecutorRunnable implements Runnable {

    /** Containing extension. */
    final ClosestHouseNumberExtension extension;

    private final long countryId;
    private final int cityId, streetId, houseNumber;

    public ClosestHouseNumberExecutorRunnable(ClosestHouseNumberExtension extension, long countryId, int cityId, int streetId,
            int houseNumber) {
        this.extension = extension;
        this.countryId = countryId;
        this.cityId = cityId;
        this.streetId = streetId;
        this.houseNumber = houseNumber;
    }

    @Override
    public void run() {
        try {
            // Cleared first so that a failed creation leaves null, which the release runnable then
            // skips.
            extension.locationTask = null;
            extension.locationTask = extension.appContext.getTaskKit().newTask(SpeechLocationTask.class);
            extension.locationTask.addSpeechLocationListener(extension.locationListener);
            extension.pendingRequestId = ClosestHouseNumberExtension.requestCounter++;
            extension.locationTask.getClosestHouseNumber(extension.pendingRequestId, countryId, cityId, streetId, houseNumber);
        } catch (TaskNotReadyException ex) {
            if (extension.lookupDone != null) {
                extension.lookupDone.open();
            }
        }
    }

}
