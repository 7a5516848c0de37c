package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$State;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan$StateChangeListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$OnRouteStartedListener;

/**
 * Adapter to convert a {@link RouteGuidanceTask$OnRouteStartedListener} to the low level
 * {@link SigRoutePlan$StateChangeListener}.
 */
final class SigRouteGuidanceTask$RouteStartListenerAdapter implements SigRoutePlan$StateChangeListener
{
    final SigRouteGuidanceTask task;

    private final RouteGuidanceTask$OnRouteStartedListener listener;

    private final SigRoutePlan plan;

    /**
     * Creates a new adapter.
     *
     * @param task
     *            The owner task.
     * @param l
     *            The listener.
     * @param p
     *            The plan.
     */
    SigRouteGuidanceTask$RouteStartListenerAdapter(SigRouteGuidanceTask task, RouteGuidanceTask$OnRouteStartedListener l, SigRoutePlan p)
    {
        this.task = task;
        this.listener = l;
        this.plan = p;
    }

    /**
     * Detaches the adapter from the plan.
     */
    final void detach()
    {
        // Removes the adapter only from the plan it was created for, even if another plan is
        // active now.
        this.plan.removeStateChangeListener(this);
    }

    /**
     * Ignores every state other than STARTED. It also ignores all changes once the client listener
     * has left the task's set. The notification is posted through postRunnable2 against that set.
     */
    @Override
    public final void onRoutePlanStateChange(SigRoutePlan newPlan, SigRoutePlan$State newState)
    {
        // Check whether the listener is still active.
        if(task.onRouteStartedListeners.containsListener(listener))
        {
            if(SigRoutePlan$State.STARTED.equals(newState)) {
                // Notify the listener.
                task.postRunnable2(new SigRouteGuidanceTask$OnRouteStartedNotification(task, listener, task.onRouteStartedListeners),
                        task.onRouteStartedListeners);
            }
        }
    }
}
