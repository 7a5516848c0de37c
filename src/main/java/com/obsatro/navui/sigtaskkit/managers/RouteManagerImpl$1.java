/*
 * When the route demo reports no demo, deactivates the manager's route and then unregisters itself
 * from further demo events.
 */
package com.obsatro.navui.sigtaskkit.managers;

/*package*/class RouteManagerImpl$1 extends RouteManagerImpl$RouteDemoStoppedListener {
    RouteManagerImpl$1(RouteManagerImpl manager) {
        super(manager, (byte) 0);
    }

    @Override
    public void onSimulationNoDemo() {
        this.routeManager.deactivateRoute();
        this.routeManager.removeRouteDemoListener(this);
    }
}
