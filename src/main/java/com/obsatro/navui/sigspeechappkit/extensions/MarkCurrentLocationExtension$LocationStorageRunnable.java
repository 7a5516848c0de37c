/*
 * Runs on the system adaptation thread to store a location as user-marked. It creates a
 * LocationStorageTask, keeps it and a new add listener on the extension, and asks the task to add
 * the location at its raw coordinate; the listener later reports the outcome. The location is
 * released here once the request has been made.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.LocationStorageFolders$MarkReason;
import com.obsatro.navui.taskkit.location.LocationStorageTask;

public class MarkCurrentLocationExtension$LocationStorageRunnable
        implements Runnable
{

    public void run()
    {
        try
        {
            extension.locationTask = extension.taskContext.newTask(LocationStorageTask.class);
            extension.addListener = new MarkCurrentLocationExtension$LocationStorageAddListener(extension);
            extension.locationTask.addMarkedLocation(location, location.getRawCoordinate(), LocationStorageFolders$MarkReason.USER_MARKED, extension.addListener);
        }
        catch(TaskNotReadyException e)
        {
        }
        // Runs whether or not the task was created, because this runnable owns the location passed
        // from execute(); if task creation fails, ready is never opened, and execute() waits its
        // full timeout.
        location.release();
    }

    final MarkCurrentLocationExtension extension;
    private final Location2 location;

    public MarkCurrentLocationExtension$LocationStorageRunnable(MarkCurrentLocationExtension extension, Location2 location)
    {
        this.extension = extension;
        this.location = location;
    }
}
