/*
 * Runs on the task thread after CurrentLocationGetter has read its result: it detaches the
 * listener, releases and clears the task, and opens the condition so the caller's last wait ends.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

public class CurrentLocationGetter$CurrentLocationListenerRelease implements Runnable {


    final CurrentLocationGetter getter;


    protected CurrentLocationGetter$CurrentLocationListenerRelease(CurrentLocationGetter getter) {
        super();
        this.getter = getter;

    }

    @Override
    public void run() {
        if (getter.locationTask != null) {
            getter.locationTask.removeSpeechLocationListener(getter.listener);
            getter.locationTask.release();
            getter.locationTask = null;
        }
        getter.resultCondition.open();
    }


}
