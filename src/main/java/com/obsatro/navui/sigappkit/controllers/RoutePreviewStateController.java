/*
 * Puts the route bar into its preview state while a route demo runs on an active route, and leaves
 * that state when the demo stops. Position simulation callbacks all funnel into
 * updateRouteBarState, which re-reads the current simulation state and calls requestState or
 * finishState from the base class. setUp subscribes to the simulation task and to the model's
 * route preview interaction callback, tearDown unsubscribes, and showView writes the preview
 * message and visibility attributes into the model. Cancelling the preview from the view stops the
 * demo.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavOnRoutePreviewInteractionListener;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.Visibility;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

/**
 * Implements RoutePreview state for the RouteBar
 */
public class RoutePreviewStateController extends RouteBarStateBaseController
        implements PositionSimulationTask.RouteDemoListener, NavOnRoutePreviewInteractionListener {

    public RoutePreviewStateController(final AppContext appContext) {
        super(appContext);
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#getState()
     */
    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.PREVIEW;
    }

    @Override
    public void setUp(final Context context, final RouteController$RouteTaskInterface routeTask,
            final Model<NavHomeView.Attributes> model) {
        // Runs first so the routeTask and model fields are set before updateRouteBarState reads
        // them.
        super.setUp(context, routeTask, model);
        routeTask.getPositionSimulationTask().addListener(this);
        model.addModelCallback(NavHomeView.Attributes.ROUTE_PREVIEW_INTERACTION_LISTENER, this);
        // Evaluates the present demo state at once, since a demo may already be running before any
        // callback arrives.
        updateRouteBarState();
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateBaseController#tearDown()
     */
    @Override
    public void tearDown() {
        // Unsubscribes before super.tearDown clears routeTask and model, which these calls still
        // need.
        routeTask.getPositionSimulationTask().removeListener(this);
        model.removeModelCallback(NavHomeView.Attributes.ROUTE_PREVIEW_INTERACTION_LISTENER, this);
        super.tearDown();
    }

    /**
     * @see com.obsatro.navui.sigappkit.controllers.RouteBarStateController#showView()
     */
    @Override
    public void showView() {
        // Uses context and model, so it is valid only between setUp and tearDown.
        model.putString(NavHomeView.Attributes.ROUTE_PREVIEW_MESSAGE,
                context.getResources().getString(R.string.navui_routepreview_msg));
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.PREVIEW);
        model.putBoolean(NavHomeView.Attributes.ETA_PANEL_ENABLED_STATE, true);
        model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.VISIBLE);
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.ROUTE_PREVIEW_IN_ROUTEBAR);
        }
    }

    private void updateRouteBarState() {
        boolean routeDemoActive = false;
        if (routeTask != null) {
            final PositionSimulationTask posSimTask = routeTask.getPositionSimulationTask();
            final RouteGuidanceTask routeGuidanceTask = routeTask.getRouteGuidanceTask();
            // A demo counts as active only with an active route and a STARTED, PAUSED or
            // SPEED_CHANGE state; e.g. PAUSED with a route requests the state, while a stopped
            // demo finishes it.
            if (routeGuidanceTask != null && routeGuidanceTask.getActiveRoute() != null && posSimTask != null
                    && (posSimTask.getState() == PositionSimulationTask.RouteDemoState.STARTED
                    || posSimTask.getState() == PositionSimulationTask.RouteDemoState.PAUSED
                    || posSimTask.getState() == PositionSimulationTask.RouteDemoState.SPEED_CHANGE)) {
                routeDemoActive = true;
            }
        }

        // In debug mode a state already held is not finished here either.
        if (routeDemoActive) {
            /* the preview state is not requested while the demo runs in debug mode */
            if (!routeTask.getPositionSimulationTask().getDebugMode()) {
                // Repeated callbacks such as speed changes reach requestState again, which ignores
                // them while in state.
                requestState();
            }
        } else {
            // Checked first so a demo that was never shown does not hit finishState's not-in-state
            // branch.
            if (isInState()) {
                finishState();
            }
        }
    }

    /**
     * @see com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask$RouteDemoListener#onSimulationNoDemo()
     */
    @Override
    public void onSimulationNoDemo() {
        // Every simulation callback re-derives the state from the task rather than from which
        // event fired.
        updateRouteBarState();
    }

    /**
     * @see PositionSimulationTask.RouteDemoListener#onSimulationStart()
     */
    @Override
    public void onSimulationStart() {
        updateRouteBarState();
    }

    /**
     * @see PositionSimulationTask.RouteDemoListener#onSimulationPause()
     */
    @Override
    public void onSimulationPause() {
        updateRouteBarState();
    }

    /**
     * @see PositionSimulationTask.RouteDemoListener#onSimulationStopped()
     */
    @Override
    public void onSimulationStopped() {
        updateRouteBarState();
    }

    /**
     * @see PositionSimulationTask.RouteDemoListener#onSimulationSpeedChanged(short)
     */
    @Override
    public void onSimulationSpeedChanged(final short newSpeed) {
        updateRouteBarState();
    }

    /**
     * @see com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask$RouteDemoListener#onSimulationPositionFixed()
     */
    @Override
    public void onSimulationPositionFixed() {
        updateRouteBarState();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.obsatro.navui.viewkit.NavOnRoutePreviewInteractionListener#onCancelRoutePreview
     * ()
     */
    @Override
    public void onCancelRoutePreview() {
        // Only stops the demo; the state itself is finished by updateRouteBarState when a later
        // simulation callback finds no active demo.
        if (routeTask != null) {
            final PositionSimulationTask posSimTask = routeTask.getPositionSimulationTask();
            if (posSimTask != null) {
                posSimTask.stopDemo();
            }
        }
    }

}
