/*
 * Turns the asynchronous SpeechLocationTask current-location request into a blocking call.
 * getCurrentLocation replaces the listener and condition fields, posts a request runnable to the
 * task thread and waits for the listener or a failed task creation to open the condition. It then
 * reads the result, posts a release runnable and waits again before returning.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

public class CurrentLocationGetter {
    final AppContext appContext;

    CurrentLocationGetter$SpeechTaskListener listener;

    ConditionVariable resultCondition;

    SpeechLocationTask locationTask;

    public CurrentLocationGetter(AppContext appContext) {
        super();
        this.appContext = appContext;
    }

    public Location2 getCurrentLocation() {
        Location2 returnValue;
        listener = new CurrentLocationGetter$SpeechTaskListener(this, (byte) 0);
        resultCondition = new ConditionVariable();
        final TaskContext$SystemAdaptation systemAdaptation = appContext.getTaskKit()
                .getSystemAdaptation();
        systemAdaptation.postRunnable(new CurrentLocationGetter$CurrentLocationRequestRunnable(this));

        // Waits at most 3000 ms; after a timeout the result is null unless a location arrived
        // first.
        resultCondition.block(3000);
        returnValue = listener.getResult();
        // Closing the condition before the release is posted makes the next wait, of at most 1000
        // ms, end only when the release runnable opens it.
        resultCondition.close();


        systemAdaptation.postRunnable(new CurrentLocationGetter$CurrentLocationListenerRelease(this));

        resultCondition.block(1000);

        return returnValue;

    }

}
