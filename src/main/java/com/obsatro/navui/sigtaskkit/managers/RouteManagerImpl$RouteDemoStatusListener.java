/*
 * Relays route demo events to every listener in the manager's demoListeners, in list order, while
 * recording the latest RouteDemoState and a pub-sub "route demo started" flag. The flag is true
 * only after onSimulationStart; pause, stop and no-demo clear it, while position-fixed and speed
 * changes leave it unchanged.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;

class RouteManagerImpl$RouteDemoStatusListener implements PositionSimulationTask.RouteDemoListener {
    final RouteManagerImpl routeManager;
    /**
     * Starts as NO_DEMO, so a query before any callback reports no demo.
     */
    private PositionSimulationTask.RouteDemoState routeDemoState;

    private RouteManagerImpl$RouteDemoStatusListener(RouteManagerImpl routeManagerImpl) {
        this.routeManager = routeManagerImpl;
        this.routeDemoState = PositionSimulationTask.RouteDemoState.NO_DEMO;
    }

    /**
     * The byte argument is ignored; it only makes this constructor reachable from the package,
     * since the one-argument constructor is private.
     */
    RouteManagerImpl$RouteDemoStatusListener(RouteManagerImpl routeManagerImpl, byte unused) {
        this(routeManagerImpl);
    }

    @Override
    public void onSimulationNoDemo() {
        this.routeDemoState = PositionSimulationTask.RouteDemoState.NO_DEMO;
        this.routeManager.pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_demo_started", false);
        // Listeners are notified after the state is updated, so a listener that calls
        // getRouteDemoState during the callback sees the new value.
        for (PositionSimulationTask.RouteDemoListener listener : this.routeManager.demoListeners) {
            listener.onSimulationNoDemo();
        }
    }

    @Override
    public void onSimulationStart() {
        this.routeDemoState = PositionSimulationTask.RouteDemoState.STARTED;
        this.routeManager.pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_demo_started", true);
        for (PositionSimulationTask.RouteDemoListener listener : this.routeManager.demoListeners) {
            listener.onSimulationStart();
        }
    }

    @Override
    public void onSimulationPause() {
        this.routeDemoState = PositionSimulationTask.RouteDemoState.PAUSED;
        // A paused demo is not counted as started, so the flag drops to false while the state is
        // PAUSED.
        this.routeManager.pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_demo_started", false);
        for (PositionSimulationTask.RouteDemoListener listener : this.routeManager.demoListeners) {
            listener.onSimulationPause();
        }
    }

    @Override
    public void onSimulationPositionFixed() {
        this.routeDemoState = PositionSimulationTask.RouteDemoState.POSITION_FIXED;
        for (PositionSimulationTask.RouteDemoListener listener : this.routeManager.demoListeners) {
            listener.onSimulationPositionFixed();
        }
    }

    @Override
    public void onSimulationStopped() {
        // A stopped demo is recorded as NO_DEMO, the same state onSimulationNoDemo sets, so
        // getRouteDemoState cannot tell the two apart.
        this.routeDemoState = PositionSimulationTask.RouteDemoState.NO_DEMO;
        this.routeManager.pubSubManager.putBoolean("com.obsatro.navui.pubsub.route_demo_started", false);
        for (PositionSimulationTask.RouteDemoListener listener : this.routeManager.demoListeners) {
            listener.onSimulationStopped();
        }
    }

    @Override
    public void onSimulationSpeedChanged(short aKph) {
        if (Log.messageSequenceChartEnabled) {
            new StringBuilder("onSimulationSpeedChanged(").append(aKph).append(")");
            new StringBuilder("onSimulationSpeedChanged(").append(aKph).append(")");
        }
        // Speed changes alter neither the stored state nor the pub-sub flag; they are only
        // forwarded.
        for (PositionSimulationTask.RouteDemoListener listener : this.routeManager.demoListeners) {
            listener.onSimulationSpeedChanged(aKph);
        }
    }

    public PositionSimulationTask.RouteDemoState getRouteDemoState() {
        return this.routeDemoState;
    }
}
