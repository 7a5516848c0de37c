/*
 * Model listener that stores ROUTE_BAR_STATE on the home view and then reports the realistic
 * junctions view area again.
 */
package com.obsatro.navui.sigviewkit;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.rendererkit.MapJunctionsViewControl.JunctionsViewType;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

/**
 * Keeps the route bar state and reports the realistic junctions view area that follows from it.
 */
final class SigHomeViewRouteBarStateListener implements Model.ModelChangedListener {

    private final SigHomeView view;

    SigHomeViewRouteBarStateListener(final SigHomeView view) {
        this.view = view;
    }

    @Override
    public void onModelChanged() {
        final NavRouteBarView$RouteBarState state = (NavRouteBarView$RouteBarState) view.model.getEnum(NavHomeView.Attributes.ROUTE_BAR_STATE);
        // A missing state falls back to TIME_LINE, so routeBarState is non-null after this write.
        view.routeBarState = state != null ? state : NavRouteBarView$RouteBarState.TIME_LINE;
        // The area is recomputed only after the new state is stored, and only for the realistic
        // view. The synthetic view area is handled by the split screen listener.
        view.updateJunctionsViewArea(JunctionsViewType.REALISTIC_VIEW, view.getJunctionsViewArea(JunctionsViewType.REALISTIC_VIEW));
    }

}
