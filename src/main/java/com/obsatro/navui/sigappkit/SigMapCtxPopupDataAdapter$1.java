/*
 * Forwards each active-route notification from route guidance to the owning adapter's
 * updateRouteAffinity, so the popup's route-dependent state follows whichever route is currently
 * guided.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

class SigMapCtxPopupDataAdapter$1 implements RouteGuidanceTask.ActiveRouteListener {
    final SigMapCtxPopupDataAdapter adapter;

    SigMapCtxPopupDataAdapter$1(SigMapCtxPopupDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onActiveRoute(Route activeRoute) {
        this.adapter.updateRouteAffinity(activeRoute);
    }
}
