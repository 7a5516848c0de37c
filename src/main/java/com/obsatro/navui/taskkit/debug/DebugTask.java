package com.obsatro.navui.taskkit.debug;

import com.obsatro.navui.taskkit.Task;

/**
 * Provide debugging functionality. Debugging functionality is useful for developers.
 */
public interface DebugTask extends Task {

    /**
     * The number of location storage locations that are currently allocated for the process.
     *
     * @return The number of allocated locations.
     */
    public int getNumberOfAllocatedLocationHandles();
}
