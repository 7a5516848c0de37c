/*
 * Toggles the position simulation demo along the active route, then resets interactive mode on a
 * map screen in the foreground and returns to the home screen. The result is true only when both
 * tasks exist and a route is active, whether the demo was started or stopped.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.action.RoutePreviewAction;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoState;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Starts or stops the route demo and returns to the home screen.
 */

public class SigRoutePreviewAction extends SigAction implements RoutePreviewAction {

    /**
     * Constructor.
     *
     * @param context
     *            the context where this action is dispatched.
     * @param specifier
     *            the name of this action.
     */

    public SigRoutePreviewAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {
        boolean started = false;
        try {

            PositionSimulationTask positionSimulationTask = getAppContext().getTaskKit().newTask(
                    PositionSimulationTask.class);

            RouteGuidanceTask routeGuidanceTask = getAppContext().getTaskKit().newTask(
                    RouteGuidanceTask.class);

            // With either task missing, or no active route, the demo is left as it is and the
            // result stays false.
            if (routeGuidanceTask != null && positionSimulationTask != null) {
                if (routeGuidanceTask.getActiveRoute() != null) {
                    started = true;
                    // Any state other than STARTED starts the demo, and the speed is set only
                    // after startDemo.
                    if(positionSimulationTask.getState() != RouteDemoState.STARTED) {
                        positionSimulationTask.startDemo();
                        positionSimulationTask.setSpeed((short) 300);
                    } else {
                        positionSimulationTask.stopDemo();
                    }

                }
            }
            // Each task obtained is released here, whether or not it was used.
            if (routeGuidanceTask != null) {
                routeGuidanceTask.release();
            }
            if (positionSimulationTask != null) {
                positionSimulationTask.release();
            }
        } catch (TaskNotReadyException e) {
            started = false;
        }

        // Runs on every path, including when a task was not ready, so the home screen is launched
        // in all cases.
        AppScreen foregroundScreen = getAppContext().getSystemPort().getCurrentScreen();
        if (foregroundScreen instanceof SigBaseMapScreen) {
            ((SigBaseMapScreen) foregroundScreen).resetInteractiveMode();
        }

        // go to home screen
        Intent goBackTomap = new Intent(HomeScreen.class.getSimpleName());
        goBackTomap.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        launchIntent(goBackTomap);
        return started;
    }

}
