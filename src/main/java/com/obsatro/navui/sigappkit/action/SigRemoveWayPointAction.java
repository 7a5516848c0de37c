package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

import java.util.List;

/**
 * Removes the given waypoint from the current route and, unless told otherwise,
 * returns to the home screen.
 */
public class SigRemoveWayPointAction extends SigAction {


    /**
     * Null when built from the URI alone; the location is then taken from parameter 1.
     */
    private final Location2 waypoint;

    /**
     * Constructor.
     *
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action;
     */
    public SigRemoveWayPointAction(AppContext context, Uri specifier) {
        super(context, specifier);
        waypoint = null;
    }

    /**
     * Constructor.
     * @param context the context where this action is dispatched.
     * @param specifier the name of this action.
     * @param loc the location to remove.
     */
    public SigRemoveWayPointAction(AppContext context, Uri specifier, Location2 loc) {
        super(context, specifier);
        waypoint = loc;
    }


    @Override
    protected boolean onAction() {
        TaskContext taskKit = getAppContext().getTaskKit();
        RouteGuidanceTask routeGuidanceTask = taskKit.newTask(RouteGuidanceTask.class);
        Location2 loc = null;
        // Use the given waypoint, else the one named in the parameters
        if (waypoint != null) {
            loc = waypoint;
        } else {
            List<Object> params = getParameters();

            // Parameter 1 holds the location name and parameter 0 the Boolean read below. A
            // non-String name throws.
            if (params.size() >= 2) {
                Object param = params.get(1);
                if (param instanceof String) {
                    loc = taskKit.retrieveLocation((String) param);
                } else {
                    throw new IllegalArgumentException("Expected a String but got "
                            + String.valueOf(param.getClass()));
                }
            }
        }
        // Removal is skipped when no route is being guided or no location was found, but the home
        // screen is still opened.
        if (routeGuidanceTask.isActive() && loc != null) {
            routeGuidanceTask.removeVia(loc);
        }
        // The task is released before parameter 0 is checked, so a non-Boolean there throws after
        // any removal has already happened.
        routeGuidanceTask.release();

        // Defaults to true when there are no parameters.
        boolean moveToMapscreen = true;
        List<Object> params = getParameters();
        if (params.size() > 0) {
            Object param = params.get(0);
            if (param instanceof Boolean) {
                moveToMapscreen = ((Boolean) param).booleanValue();
            } else {
                throw new IllegalArgumentException("Expected Boolean parameter but got "
                        + String.valueOf(param.getClass()));
            }
        }

        if (moveToMapscreen) {
            Intent goBackTomap = new Intent(HomeScreen.class.getSimpleName());
            goBackTomap.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            launchIntent(goBackTomap);
        }
        return true;
    }
}
