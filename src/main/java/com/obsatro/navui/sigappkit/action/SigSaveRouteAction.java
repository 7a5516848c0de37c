/*
 * Stores the active route's itinerary under the name from the action URI, through a route guidance
 * task opened just for this call. The outcome goes into one flag, which onAction returns and
 * saveSuccess reports. Listeners are notified after every attempt that gets past the name check,
 * so they can read that flag.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.SaveRouteAction;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Stores the active route under the name given in the URI ("action://SaveRoute?name=x").
 * Listeners are told when it was stored.
 */
public class SigSaveRouteAction extends SigObservableAction implements SaveRouteAction {
    /**
     * Written by onAction and read through saveSuccess, possibly from listener threads; volatile
     * makes the write visible to them.
     */
    private volatile boolean saved;

    public SigSaveRouteAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final String name = getUri().getQueryParameter("name");
        // A missing or empty name fails here, before any task is created.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Action created without specifying 'name' parameter");
        }
        try {
            final RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
            routeGuidanceTask.storeItinerary(name);
            routeGuidanceTask.release();
            saved = true;
        } catch (final TaskNotReadyException e) {
            // Nothing is stored without the task.
        }
        // Reached on both outcomes, including a task that was not ready, so saveSuccess already
        // holds its final value when listeners run.
        notifyListeners();
        return saved;
    }

    @Override
    public boolean saveSuccess() {
        return saved;
    }
}
