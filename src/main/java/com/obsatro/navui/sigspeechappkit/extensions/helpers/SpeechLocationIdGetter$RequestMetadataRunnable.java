/*
 * Runs on the task thread for SpeechLocationIdGetter.getUpdateRegionMetadata. It takes the next
 * request id, creates a SpeechLocationTask, attaches the shared listener and requests metadata for
 * one update region, which arrives in onUpdateRegionMetadata.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

class SpeechLocationIdGetter$RequestMetadataRunnable implements Runnable {


    final SpeechLocationIdGetter getter;


    /**
     * Sent with the request; the listener instead reads the getter's updateRegionId field, which
     * the caller set to the same value.
     */
    private final long updateRegionId;



    public SpeechLocationIdGetter$RequestMetadataRunnable(SpeechLocationIdGetter getter, long updateRegionId) {
        super();
        this.getter = getter;
        this.updateRegionId = updateRegionId;

    }

    @Override
    public void run() {
        ++SpeechLocationIdGetter.requestCounter;
        if (SpeechLocationIdGetter.requestCounter == Integer.MAX_VALUE) {
            SpeechLocationIdGetter.requestCounter = 0;
        }
        getter.requestId = SpeechLocationIdGetter.requestCounter;
        try {
            getter.locationTask = getter.appContext.getTaskKit().newTask(
                    SpeechLocationTask.class);
        }
        catch (TaskNotReadyException e) {
            // Opening the condition here ends the caller's wait at once, leaving metadataPackage
            // null.
            getter.resultCondition.open();
            return;
        }

        getter.locationTask.addSpeechLocationListener(getter.listener);
        getter.locationTask.getUpdateRegionMetadata(getter.requestId, this.updateRegionId);
    }


}
