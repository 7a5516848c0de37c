/*
 * Stores the current location from the location getter as a user-marked location in response to a
 * speech request. execute posts a storage runnable to the system adaptation thread and waits up to
 * three seconds on ready. The add listener later sets success, releases the task and opens ready.
 * The result is true only if a successful store was reported in time. locationTask, addListener,
 * ready and success are shared with the runnable and the listener.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.os.ConditionVariable;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.CurrentLocationGetter;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

public class MarkCurrentLocationExtension implements Extension {

    LocationStorageTask locationTask;
    Boolean success = false;
    final TaskContext taskContext;
    MarkCurrentLocationExtension$LocationStorageAddListener addListener;
    ConditionVariable ready;
    private final CurrentLocationGetter locationGetter;

    public MarkCurrentLocationExtension(TaskContext taskContext, CurrentLocationGetter locationGetter) {
        this.taskContext = taskContext;
        this.locationGetter = locationGetter;
    }

    @Override
    public DataObject execute(Parameters parameters) {
        DataObject result = new DataObject(Boolean.valueOf(false));
        Location2 location = locationGetter.getCurrentLocation();
        // With no location or no address, it returns false; a non-null location is released here
        // because it never reaches the runnable.
        if (location==null || location.getAddress() == null) {
            if (location != null) {
                location.release();
            }
            return result;
        }
        // A new condition for each call, so an open left from an earlier call cannot end this wait
        // early.
        ready = new ConditionVariable();
        MarkCurrentLocationExtension$LocationStorageRunnable locationStorageRunnable =
                new MarkCurrentLocationExtension$LocationStorageRunnable(this, location);
        // Reset before posting, so an earlier call's outcome is not reported.
        success = false;
        taskContext.getSystemAdaptation().postRunnable(locationStorageRunnable);
        // Waits at most 3000 ms; on timeout, success stays false unless the listener has already
        // run.
        ready.block(3000);
        if (Log.exitEnabled) {
            new StringBuilder("execute, returning: ").append(Boolean.toString(success));
        }
        result.setValue(success);
        return result;
    }

}
