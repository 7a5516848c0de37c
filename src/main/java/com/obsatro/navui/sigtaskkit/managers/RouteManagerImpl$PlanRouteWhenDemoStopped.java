/*
 * Defers starting a route plan until two conditions hold: the route demo has ended, reported by
 * onSimulationNoDemo or onSimulationStopped, and the position status is usable. Each condition
 * sets its own flag and then calls startPlanIfReady, so the plan starts from whichever callback
 * completes the pair. Before starting, the object detaches from both the demo and the
 * position-status listeners.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;

/*package*/final class RouteManagerImpl$PlanRouteWhenDemoStopped implements PositionSimulationTask.RouteDemoListener, RouteGuidanceTask$PositionStatusChangedListener {
    final RouteManagerImpl routeManager;
    private final SigRoutePlan routePlan;
    private final boolean activate;
    private boolean demoStopped;
    /**
     * Set once by an acceptable position status and never cleared, even if the status later turns
     * simulated.
     */
    private boolean positionReady;

    /*package*/RouteManagerImpl$PlanRouteWhenDemoStopped(RouteManagerImpl routeManagerImpl, SigRoutePlan sigRoutePlan, boolean activate) {
        this.routeManager = routeManagerImpl;
        this.routePlan = sigRoutePlan;
        this.activate = activate;
    }

    // Starts the plan once the demo has stopped and a non-simulated position is usable.
    private void startPlanIfReady() {
        if (this.demoStopped && this.positionReady) {
            // Unregistering before startPlan keeps later callbacks, which would find both flags
            // still true, from starting the plan again.
            this.routeManager.removeRouteDemoListener(this);
            this.routeManager.currentPositionManager.removePositionStatusChangedListener(this);
            this.routeManager.startPlan(this.routePlan, this.activate);
        }
    }

    @Override
    public final void onSimulationStart() {
    }

    @Override
    public final void onSimulationSpeedChanged(short speed) {
    }

    @Override
    public final void onSimulationPause() {
    }

    @Override
    public final void onSimulationPositionFixed() {
    }

    @Override
    public final void onSimulationNoDemo() {
        this.demoStopped = true;
        startPlanIfReady();
    }

    @Override
    public final void onSimulationStopped() {
        this.demoStopped = true;
        startPlanIfReady();
    }

    @Override
    public final void onPositionStatusChanged(RouteGuidanceTask$PositionStatusChangedListener$PositionStatus status) {
        // Simulated positions are always rejected; NO_POSITION is accepted only when the plan
        // carries its own start location, and any other status is accepted.
        if (status != RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.SIMULATED && (status != RouteGuidanceTask$PositionStatusChangedListener$PositionStatus.NO_POSITION || this.routePlan.getStartLocation() != null)) {
            this.positionReady = true;
            startPlanIfReady();
        }
    }
}
