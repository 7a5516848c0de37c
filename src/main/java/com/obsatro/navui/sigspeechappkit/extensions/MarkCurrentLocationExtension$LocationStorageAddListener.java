/*
 * Receives the outcome of adding a marked location and passes it to the waiting
 * MarkCurrentLocationExtension. It stores the success flag, releases the storage task, and opens
 * the extension's ready condition so execute() returns. Retrieval callbacks are ignored.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.util.Log;

import java.util.List;

final class MarkCurrentLocationExtension$LocationStorageAddListener
        implements LocationStorageTask$LocationListener
{
    MarkCurrentLocationExtension$LocationStorageAddListener(MarkCurrentLocationExtension extension)
    {
        this.extension = extension;
    }

    @Override
    public final void onLocationAdded(boolean flag, Location2 location)
    {
        if(Log.verboseEnabled)
            new StringBuilder("onLocationAdded, success: ").append(Boolean.toString(flag));
        extension.success = flag;
        // Released before ready opens, so the task is freed before the waiting thread continues.
        extension.locationTask.release();
        extension.ready.open();
    }

    @Override
    public final void onLocationsRetrieved(List<Location2> list)
    {
    }

    final MarkCurrentLocationExtension extension;
}
