/*
 * Interactive mode is switched on for every click. The popup lookup is started only when a route
 * guidance task exists.
 */
package com.obsatro.navui.sigappkit;

import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.viewkit.NavHomeView;

/**
 * Switches to interactive mode and shows the map context popup at the current position.
 */
class SigHomeScreen$11 implements NavOnClickListener {
    final SigHomeScreen outerScreen;

    SigHomeScreen$11(SigHomeScreen sigHomeScreen) {
        this.outerScreen = sigHomeScreen;
    }

    @Override
    public void onClick(View view) {
        // This runs before the null check, so interactive mode is set even when no route guidance
        // task exists.
        this.outerScreen.homeViewModel.putBoolean(NavHomeView.Attributes.INTERACTIVE_MODE, true);
        if (this.outerScreen.routeGuidanceTask != null) {
            Position currentLocation = this.outerScreen.routeGuidanceTask.getCurrentPosition();
            // The screen point is computed now, synchronously, from the current latitude and
            // longitude. It is then handed to the resolver callback, which may run later.
            Point point = this.outerScreen.updateDirectiveSetActive().getMapRenderer()
                    .convertWorldCoordinateToScreen(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Resolution is asynchronous. The popup appears in SigHomeScreen$11$1 once the
            // resolver reports a location.
            this.outerScreen.getContext().getTaskKit().getMapItemResolver()
                    .resolveWgs84Coordinate(currentLocation, new SigHomeScreen$11$1(this, point));
        }
    }
}
