/*
 * Location listener that, given a non-empty list of retrieved locations, opens two separate
 * MapCorrectionTask instances for the first location. One checks street, speed-limit and
 * driving-direction corrections through DebugCommands$4$1; the other checks turn restrictions
 * through DebugCommands$4$2.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

import java.util.List;

final class DebugCommands$4 implements LocationStorageTask$LocationListener
{
    final TaskContext val$taskContext;

    DebugCommands$4(final TaskContext val$taskContext) {
        this.val$taskContext = val$taskContext;
    }

    @Override
    public final void onLocationAdded(final boolean b, final Location2 location2) {
    }

    @Override
    public final void onLocationsRetrieved(final List<Location2> list) {
        if (list != null && !list.isEmpty()) {
            final MapCorrectionTask mapCorrectionTask = this.val$taskContext.newTask(MapCorrectionTask.class);
            mapCorrectionTask.determineAvailableCorrections(list.get(0), new DebugCommands$4$1(this, mapCorrectionTask, list));
            // A second task is created rather than reusing the first, so each availability
            // listener holds and releases its own task. Both listeners get the full list.
            final MapCorrectionTask mapCorrectionTask2 = this.val$taskContext.newTask(MapCorrectionTask.class);
            mapCorrectionTask2.determineAvailableCorrections(list.get(0), new DebugCommands$4$2(this, mapCorrectionTask2, list));
        }
    }
}
