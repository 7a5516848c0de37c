/*
 * Runs on the task thread for SpeechLocationIdGetter.getCountries. It takes the next request id,
 * creates a SpeechLocationTask, attaches the shared listener and asks for the country list, which
 * arrives in onCountries.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

class SpeechLocationIdGetter$RequestCountriesRunnable implements Runnable {


    final SpeechLocationIdGetter getter;



    private SpeechLocationIdGetter$RequestCountriesRunnable(SpeechLocationIdGetter getter) {
        super();
        this.getter = getter;

    }

    SpeechLocationIdGetter$RequestCountriesRunnable(SpeechLocationIdGetter getter, byte unused) {
        this(getter);
    }

    @Override
    public void run() {
        ++SpeechLocationIdGetter.requestCounter;
        // The counter wraps to 0 on reaching Integer.MAX_VALUE, so ids stay non-negative; for
        // example, MAX_VALUE-1 advances to MAX_VALUE, which becomes 0.
        if (SpeechLocationIdGetter.requestCounter == Integer.MAX_VALUE) {
            SpeechLocationIdGetter.requestCounter = 0;
        }
        getter.requestId = SpeechLocationIdGetter.requestCounter;
        try {
            getter.locationTask = getter.appContext.getTaskKit().newTask(
                    SpeechLocationTask.class);
        }
        catch (TaskNotReadyException e) {
            getter.resultCondition.open();
            return;
        }

        getter.locationTask.addSpeechLocationListener(getter.listener);
        getter.locationTask.getCountries(getter.requestId);

    }


}
