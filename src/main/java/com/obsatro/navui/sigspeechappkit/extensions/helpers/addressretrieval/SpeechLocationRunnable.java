/*
 * Base for work run through the system adaptation, with a ConditionVariable to hand off results.
 * start posts this object, run calls the subclass's execute, and the subclass calls signalResult
 * when it has a result while another thread waits in waitForResult. release shuts the speech task
 * down through a posted runnable and waits for that runnable to finish.
 */
package com.obsatro.navui.sigspeechappkit.extensions.helpers.addressretrieval;

import android.os.ConditionVariable;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.speech.SpeechLocationTask;
import com.obsatro.navui.util.DataObject;

public abstract class SpeechLocationRunnable extends AbstractSpeechLocationListener implements Runnable {
    protected ConditionVariable resultCondition;
    protected SpeechLocationTask speechTask;
    protected final TaskContext$SystemAdaptation systemAdaptation;

    protected abstract DataObject createData();

    protected abstract void execute();

    public SpeechLocationRunnable(final AppContext appContext) {
        this.systemAdaptation = appContext.getTaskKit().getSystemAdaptation();
        this.resultCondition = new ConditionVariable();
    }

    @Override
    public void run() {
        execute();
    }

    public boolean waitForResult(final long timeoutInMs) {
        // Returns true once the condition is open and false if the timeout passes first. The
        // condition stays open, so later calls return at once until it is closed.
        return this.resultCondition.block(timeoutInMs);
    }

    protected final void signalResult() {
        this.resultCondition.open();
    }

    public void start() {
        this.systemAdaptation.postRunnable(this);
    }

    public void release() {
        // Closing first makes the wait below depend on the posted runnable. Otherwise an earlier
        // signalResult would leave the condition open, and the wait would return at once.
        this.resultCondition.close();
        this.systemAdaptation.postRunnable(new SpeechLocationRunnable$1(this));
        // Waits at most one second. If speechTask is null, the runnable does not open the
        // condition, so the full second passes unless something else opens it.
        this.resultCondition.block(1000L);
    }
}
