/*
 * Reads the current speed for speech by doing all RouteGuidanceTask work on the system
 * adaptation's thread while the caller blocks on a ConditionVariable. execute posts a runnable
 * that creates the task and reads the speed, then waits up to three seconds. It then posts a
 * second runnable that releases the task and waits up to one second. The fields carry the
 * condition, the task and the speed between the threads.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

/**
 * Speech extension for getting the current speed.
 */
public class CurrentSpeedExtension implements Extension {

    ConditionVariable speedCondition;
    RouteGuidanceTask routeGuidanceTask;
    final TaskContext taskContext;
    int speed = 0;

    /**
     * Constructor.
     * @param taskKit Task kit instance.
     */
    public CurrentSpeedExtension(TaskContext taskKit) {
        this.taskContext = taskKit;
    }

    @Override
    public DataObject execute(final Parameters param) {

        DataObject result = new DataObject(Boolean.FALSE);

        final TaskContext$SystemAdaptation systemAdaptation = taskContext.getSystemAdaptation();

        // A new condition is created for each call and shared with both runnables through the
        // field.
        this.speedCondition = new ConditionVariable();

        systemAdaptation.postRunnable(new CurrentSpeedRunnable());
        speedCondition.block(3000);

        // Closed again because the speed runnable has already opened it; without this, the cleanup
        // wait would return at once.
        speedCondition.close();
        systemAdaptation.postRunnable(new CleanupRunnable());
        speedCondition.block(1000);

        if (Log.verboseEnabled) {
            new StringBuilder().append("Speed reading ").append(Integer.toString(speed));
        }

        // The result is always true; a failed read reports speed 0.
        result.setValue(true);
        result.setPropertyValue("result", speed);

        return result;
    }

    /**
     * Cleanup runnable
     * Will make sure that any task(s) are released, on the correct thread, before signaling.
     */
    private class CleanupRunnable implements Runnable {

        @Override
        public void run() {
            if (routeGuidanceTask != null) {
                routeGuidanceTask.release();
                routeGuidanceTask = null;
            }
            speedCondition.open();
        }
    }

    /**
     * Runnable to get the current speed.
     */
    private class CurrentSpeedRunnable implements Runnable {

        @Override
        public void run() {
            speed = 0;

            try {
                // Kept in the field so the cleanup runnable can release it later on the same
                // thread.
                routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
                speed = routeGuidanceTask.getCurrentMotion().getCurrentSpeed();

            } catch (TaskNotReadyException e) {
                // Speed should already be 0
            }

            speedCondition.open();
        }

    }
}
