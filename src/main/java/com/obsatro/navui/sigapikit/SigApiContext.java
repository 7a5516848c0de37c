/*
 * Bridges the API service to the task kit. It registers itself as a task-context state listener in
 * initialize and unregisters in shutdown. It keeps at most one pending trip-plan listener. A new
 * listener pre-empts the old one with an interrupted result. planListenerFinished delivers a
 * result once and then forgets the listener. Losing the task context or shutting down drops the
 * listener without notifying it.
 */
package com.obsatro.navui.sigapikit;

import com.obsatro.navapp.Trip;
import com.obsatro.navapp.Trip$PlanListener;
import com.obsatro.navapp.Trip$PlanResult;
import com.obsatro.navui.api.ApiService;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.apikit.ApiContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$MapState;

public class SigApiContext implements ApiContext, TaskContext.ContextStateListener {

    private final ApiService apiService;
    /**
     * The single outstanding plan listener, or null when no plan is waiting for a result.
     */
    private Trip$PlanListener planListener = null;

    public SigApiContext(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void initialize(final AppContext context) {
        // The listener is registered on the service's own AppContext; the context argument is not
        // used.
        apiService.getAppContext().getTaskKit().addContextStateListener(this);
    }

    @Override
    public void shutdown() {
        // The listener is cleared before unregistering, so a pending planner is never told the
        // result.
        planListener = null;
        apiService.getAppContext().getTaskKit().removeContextStateListener(this);
    }

    @Override
    public void addContextStateListener(final ObservableContext.ContextStateListener listener) {
        // empty statement
    }

    @Override
    public void removeContextStateListener(final ObservableContext.ContextStateListener listener) {
        // empty statement.
    }

    @Override
    public boolean isReady() {
        // Reports ready unconditionally, whatever the task-context state.
        return true;
    }

    @Override
    public void onTaskContextReady() {
        // empty statement.
    }

    @Override
    public void onTaskContextMapStateChange(final TaskContext$MapState mapState) {
        // empty statement.
    }

    @Override
    public void onTaskContextLost(final Boolean flag, final TaskContext.ContextStateListener.ErrorCode errorCode) {
        // A lost task context discards the pending plan listener without calling it, so a later
        // planListenerFinished does nothing.
        planListener = null;
    }

    /**
     * A new listener always replaces the previous one, which is told that the planning of the
     * given trip was interrupted. The trip argument is not stored.
     */
    public void setPlanListener(final Trip trip, final Trip$PlanListener listener) {

        if (planListener != null) {
            if (Log.debugEnabled) {
            }
            Trip$PlanResult interruptedResult = Trip$PlanResult.TRIP_PLANNING_INTERRUPTED;
            planListener.onTripPlanResult(trip, interruptedResult);
        }

        planListener = listener;

    }

    public void planListenerFinished(Trip trip, Trip$PlanResult result) {

        if (Log.debugEnabled) {
            new StringBuilder("planListenerFinished - mPlanListener[").append(planListener).append("] result[")
                    .append(result).append("]");
        }

        // Delivers the result at most once: the listener is cleared after the call, so a second
        // call for the same plan is a no-op.
        if (planListener != null) {
            planListener.onTripPlanResult(trip, result);
            planListener = null;
        }

    }
}
