/*
 * Restarts active route guidance from a given location and can then open a screen named by the
 * caller. onAction resolves the first parameter into a Location2, either by looking up a String
 * key in the task kit or by taking a Location2 object directly. An optional second String
 * parameter names the intent action of a screen to open afterwards. Guidance is started only when
 * the RouteGuidanceTask reports itself active. The route task and the location are released before
 * returning.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.StartRouteFromHereAction;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.Log;

import java.util.List;

public class SigStartRouteFromHereAction extends SigAction implements StartRouteFromHereAction {

    /**
     * Hold the values parsed by the most recent onAction; only the constructor resets them to
     * null.
     */
    private Location2 location;
    private String returnActionName;

    public SigStartRouteFromHereAction(AppContext appContext, Uri action) {
        super(appContext, action);
        location = null;
        returnActionName = null;
    }

    @Override
    protected boolean onAction() {
        List<Object> parameters = getParameters();
        int parameterCount = parameters.size();

        // Expecting: How many parameters do we expect ?
        if (parameterCount <= 0) {
            // An empty parameter list throws; only the first two parameters are read and any more
            // are ignored.
            throw new IllegalStateException("Expecting at least 1 argument");
        }

        // Expecting: Can we parse the first parameter ?
        Object firstParameter = parameters.get(0);
        if (firstParameter instanceof String) {
            // A String parameter is treated as a key for the task kit's location store; a null
            // result makes the action return false.
            location = getAppContext().getTaskKit().retrieveLocation((String) firstParameter);
        } else if (firstParameter instanceof Location2) {
            location = (Location2) firstParameter;
        } else {
            // Rejects null and any type other than String or Location2, naming the class or
            // "null".
            throw new IllegalArgumentException("Invalid parameter" + ((firstParameter != null) ? firstParameter.getClass() : "null"));
        }

        // Optional parameter: Can we retrieve a return action ?
        if (parameterCount > 1) {
            Object secondParameter = parameters.get(1);
            if (secondParameter instanceof String) {
                // The return action is an intent action string used to open a screen once guidance
                // has restarted.
                returnActionName = (String) secondParameter;
            } else {
                throw new IllegalArgumentException("Expecting String got " + ((secondParameter != null) ? secondParameter.getClass() : "null"));
            }
        }

        // The action counts as handled only if a location was resolved; later steps can still set
        // this to false.
        boolean actionHandled = (location != null);
        if (actionHandled) {
            try {
                RouteGuidanceTask routeTask = getAppContext().getTaskKit().newTask(RouteGuidanceTask.class);
                // When guidance is not active, nothing is started and the action reports false.
                if (routeTask.isActive()) {
                    routeTask.startFromViaLocation(location, true);

                    // A null or empty return action name skips the extra screen launch.
                    if (!TextUtils.isEmpty(returnActionName)) {
                        if (Log.verboseEnabled) {
                            Log.v(this, "Returning to " + returnActionName);
                        }
                        // Start a new screen (matching return action)
                        Intent intent = new Intent(returnActionName);
                        // NO_HISTORY keeps the return screen out of the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        launchIntent(intent);
                    }
                    // The task is released on both branches once it is no longer used.
                    routeTask.release();
                } else {
                    actionHandled = false; // route guidance task not active
                    routeTask.release();
                }
            } catch (TaskNotReadyException e) {
                // TaskNotReadyException from the task kit makes the action report false, with no
                // screen launched.
                actionHandled = false; // tasks not ready
            }
            // The location is released on every path once it is non-null, including a Location2
            // the caller supplied, so the action takes ownership of it.
            location.release();
        }

        return actionHandled;
    }
}
