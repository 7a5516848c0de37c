/*
 * Discards the current route plan through a route planning task, then releases that task.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DestroyCurrentPlan;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

/**
 * SigDestroyCurrentPlanAction destroys the current route plan.
 */
public class SigDestroyCurrentPlanAction extends SigAction implements DestroyCurrentPlan {

    public SigDestroyCurrentPlanAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {
        // The result is true only when a task was obtained and the plan destroyed. A null task or
        // a TaskNotReadyException leaves it false, and in both cases no task is held.
        boolean success = false;
        try {
            RoutePlanningTask task = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);
            if (task != null) {
                task.destroyCurrentPlan();
                task.release();
                success = true;
            }
        } catch (TaskNotReadyException e) {
            // task kit not ready: report failure
        }
        return success;
    }
}
