/*
 * Runs on the task thread for SpeechLocationIdGetter.getLocationIds. It takes a fresh request id
 * from the shared counter, creates a SpeechLocationTask, attaches the shared listener and asks for
 * the country and city ids at the stored integer coordinates. The answer arrives in
 * onCountryCityId.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.Log;

class SpeechLocationIdGetter$RequestLocationIdsRunnable implements Runnable {


    final SpeechLocationIdGetter getter;


    private final int latitude;

    private final int longitude;


    public SpeechLocationIdGetter$RequestLocationIdsRunnable(SpeechLocationIdGetter getter, final int latitude, final int longitude) {
        super();
        this.getter = getter;
        this.latitude = latitude;
        this.longitude = longitude;

    }

    @Override
    public void run() {
        ++SpeechLocationIdGetter.requestCounter;
        if (SpeechLocationIdGetter.requestCounter == Integer.MAX_VALUE) {
            SpeechLocationIdGetter.requestCounter = 0;
        }
        // Set before the request is sent, so the listener can match the callback that carries this
        // id.
        getter.requestId = SpeechLocationIdGetter.requestCounter;
        try {
            if (Log.verboseEnabled) {
                StringBuilder logLine = new StringBuilder(
                        "requesting city ID for coordinates:  ").append(this.latitude)
                        .append(",").append(this.longitude);
            }
            getter.locationTask = getter.appContext.getTaskKit().newTask(
                    SpeechLocationTask.class);
        }
        catch (TaskNotReadyException e) {
            // No task means no callback, so opening the condition ends the caller's 3000 ms wait
            // early with null ids.
            getter.resultCondition.open();
            return;
        }

        getter.locationTask.addSpeechLocationListener(getter.listener);
        getter.locationTask.getCountryCityId(getter.requestId, this.latitude, this.longitude);
    }


}
