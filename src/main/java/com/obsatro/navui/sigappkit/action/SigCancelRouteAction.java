/*
 * Cancels route guidance. It deactivates the active route through a route guidance task, returns
 * to the home screen without keeping it in history, releases the task and clears the departure pin
 * from the default map.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.CancelRouteAction;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Sig implementation of Action CancelRouteAction
 */
public class SigCancelRouteAction extends SigAction implements CancelRouteAction {

    public SigCancelRouteAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {
        boolean success = false;
        try {
            RouteGuidanceTask task = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            if (task != null) {
                task.deactivateRoute();
                Intent i = new Intent(HomeScreen.class.getSimpleName());
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                launchIntent(i);
                task.release();
                getAppContext().getDefaultMap().clearDeparturePin();
            }
            // Success is set whenever no TaskNotReadyException was thrown, so a null task from
            // newTask still reports true. Only an unready task kit reports false.
            success = true;
        } catch (TaskNotReadyException e) {
            // task kit not ready: report failure
        }
        return success;
    }
}
