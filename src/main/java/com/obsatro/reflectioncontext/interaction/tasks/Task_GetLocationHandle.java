/*
 * Cancelable task that looks up a location handle; its helper and locationHandle field are shared
 * with the query listener, and execute closes the helper when one exists.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;

public class Task_GetLocationHandle extends BaseTask<LocationHandleListener>
    implements Cancelable {
    LocationInfoQueryTaskHelper helper;
    /**
     * -1 means no handle is held.
     */
    long locationHandle = -1;

    @Override
    protected final void execute() {
        if (helper != null) {
            helper.close();
        }
    }

    protected Task_GetLocationHandle() {
        super(null, null);
    }
}
