/*
 * Deactivates the active route on the thread the task context posts it to, records the outcome in
 * the extension's shared result, and opens the extension's condition variable so its blocked
 * execute call can return.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DataObject;

/**
 * Runnable that deactivates the active route.
 */
public class ClearRouteRunnable implements Runnable {

    final ClearRouteExtension extension;
    
    /**
     * Constructor that builds runnable.
     * @param extension ClearRouteExtension where result will be stored.
     */
    public ClearRouteRunnable(ClearRouteExtension extension) {
        this.extension = extension;
        // Starts the shared result as false, so a task that is not ready, or a timed-out wait,
        // returns false rather than null.
        extension.routeResult = new DataObject(Boolean.valueOf(false));
    }
    
    @Override
    public synchronized void run() {

        RouteGuidanceTask routeGuidance = null;

        try {
            routeGuidance = extension.taskContext.newTask(RouteGuidanceTask.class);
        } catch (TaskNotReadyException ex) {
            // fall through.
        }
        if (routeGuidance != null) {
            routeGuidance.deactivateRoute();
            routeGuidance.release();
            extension.routeResult.setValue(true);
            extension.routeResult.setPropertyValue("result", true);
        }
        // Reached on both the success and the not-ready path, so the waiter wakes early either
        // way.
        extension.lookupDone.open();
    }

}
