/*
 * Posted after each SpeechLocationIdGetter request. It detaches the shared listener, releases the
 * current task and opens the condition, so the caller's final wait ends.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers;

class SpeechLocationIdGetter$CleanUpRunnable implements Runnable {


    final SpeechLocationIdGetter getter;



    private SpeechLocationIdGetter$CleanUpRunnable(SpeechLocationIdGetter getter) {
        super();
        this.getter = getter;

    }

    /**
     * The byte argument is unused.
     */
    SpeechLocationIdGetter$CleanUpRunnable(SpeechLocationIdGetter getter, byte unused) {
        this(getter);
    }

    @Override
    public void run() {
        if (getter.locationTask != null) {
            getter.locationTask.removeSpeechLocationListener(getter.listener);
            getter.locationTask.release();
        }
        getter.resultCondition.open();
    }


}
