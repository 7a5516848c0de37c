/*
 * Posted to the task thread by CurrentLocationGetter.getCurrentLocation. It creates a
 * SpeechLocationTask, attaches the getter's listener and starts a current-location request, whose
 * answer arrives in the listener's onLocation.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;

public class CurrentLocationGetter$CurrentLocationRequestRunnable implements Runnable {


    final CurrentLocationGetter getter;


    protected CurrentLocationGetter$CurrentLocationRequestRunnable(CurrentLocationGetter getter) {
        super();
        this.getter = getter;

    }

    @Override
    public void run() {
        try {

            getter.locationTask = getter.appContext.getTaskKit().newTask(
                    SpeechLocationTask.class);
        }
        catch (TaskNotReadyException e) {
            // No task means no callback will come, so opening the condition here ends the caller's
            // wait early; the listener's result stays null.
            getter.resultCondition.open();
            return;
        }

        getter.locationTask.addSpeechLocationListener(getter.listener);
        getter.locationTask.getCurrentLocation();

    }


}
