/*
 * Abstract base for route demo listeners that only react to the demo ending: every callback except
 * onSimulationNoDemo is empty, so a subclass must implement that one.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;

abstract class RouteManagerImpl$RouteDemoStoppedListener implements PositionSimulationTask.RouteDemoListener {
    final RouteManagerImpl routeManager;

    private RouteManagerImpl$RouteDemoStoppedListener(RouteManagerImpl routeManagerImpl) {
        this.routeManager = routeManagerImpl;
    }

    /**
     * The byte argument is unused; it only exposes the private constructor to subclasses in the
     * package.
     */
    RouteManagerImpl$RouteDemoStoppedListener(RouteManagerImpl routeManagerImpl, byte unused) {
        this(routeManagerImpl);
    }

    @Override
    public void onSimulationSpeedChanged(short speed) {
    }

    @Override
    public void onSimulationPause() {
    }

    @Override
    public void onSimulationPositionFixed() {
    }

    @Override
    public void onSimulationStart() {
    }

    @Override
    public void onSimulationStopped() {
    }
}
