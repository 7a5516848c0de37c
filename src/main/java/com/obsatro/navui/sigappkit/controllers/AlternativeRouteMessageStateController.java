/*
 * Runs the alternative-route state of the route bar. It listens for route planning proposals and
 * for the user's answer from the message view, keeps at most one faster route on offer, and writes
 * that route's time saving into the home view model. setUp registers with the planning task and
 * the model, and tearDown undoes both and drops the offer. Every way an offer ends (accepted,
 * rejected, passed, or replaced by a newly proposed route) clears it and finishes the state if the
 * bar is in it.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.sigappkit.util.AlternativeRouteUtil;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.viewkit.NavAlternativeRouteMessageView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.Visibility;

import java.util.EnumSet;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

/**
 * The route bar state that offers a faster route found while driving: it shows how much time the
 * faster route saves, and the user takes it or rejects it. The state ends when the faster route is
 * passed.
 */
public class AlternativeRouteMessageStateController extends RouteBarStateBaseController
        implements RoutePlanningTask.RoutePlanningProposalListener, NavAlternativeRouteMessageView.NavOnAlternativeRouteMessageListener {

    /** The faster route on offer, or null. */
    private Route fasterRoute;

    public AlternativeRouteMessageStateController(final AppContext appContext) {
        super(appContext);
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.ALTERNATIVE_ROUTE;
    }

    @Override
    public void setUp(final Context context, final RouteController$RouteTaskInterface routeTask,
            final Model<NavHomeView.Attributes> model) {
        super.setUp(context, routeTask, model);
        routeTask.getRoutePlanningTask().addRoutePlanningProposalListener(this);
        model.addModelCallback(NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER, this);
    }

    @Override
    public void tearDown() {
        routeTask.getRoutePlanningTask().removeRoutePlanningProposalListener(this);
        model.removeModelCallback(NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_LISTENER, this);
        fasterRoute = null;
        super.tearDown();
    }

    @Override
    public void showView() {
        // The time difference is read from the offered route; with no offer, the text is set to an
        // empty string while the rest of the state is still shown.
        final Integer timeDifference = (fasterRoute != null) ? fasterRoute.getTimeDifference() : null;
        model.putEnum(NavHomeView.Attributes.ALTERNATIVE_ROUTE_ICON, NavAlternativeRouteMessageView.ImageType.ALTERNATIVE_ROUTE);
        model.putString(NavHomeView.Attributes.ALTERNATIVE_TIME_DIFFERENCE_TEXT, (timeDifference != null)
                ? AlternativeRouteUtil.getFormattedRouteMessage(context, timeDifference.intValue()) : "");
        model.putEnum(NavHomeView.Attributes.ALTERNATIVE_ROUTE_MESSAGE_RESPONSE_TYPE, NavAlternativeRouteMessageView.ResponseType.STANDARD);
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.ALTERNATIVE_ROUTE);
        model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
    }

    @Override
    public void onAlternativeRouteProposed(final Route route,
            final RoutePlanningTask.RoutePlanningProposalListener.ProposalType type, final int totalNumberOfProposedRoutes) {
        if (type == RoutePlanningTask.RoutePlanningProposalListener.ProposalType.FASTER) {
            // Only FASTER proposals count, and the route offered is the planning task's better
            // route, not the route passed to this callback.
            final Route betterRoute = routeTask.getRoutePlanningTask().getBetterRoute();
            final Integer timeDifference = (betterRoute != null) ? betterRoute.getTimeDifference() : null;
            // Only a route that saves time is offered.
            if (timeDifference != null && timeDifference.intValue() > 0) {
                // A new faster proposal replaces any earlier offer.
                fasterRoute = betterRoute;
                // If the bar already shows this state, the view is refreshed with the new time;
                // otherwise the state is requested.
                if (isInState()) {
                    showView();
                } else {
                    requestState();
                }
            }
        }
    }

    @Override
    public void onAlternativeRouteUpdate(final Route route,
            final RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType) {
        // Compared by reference, so only an update for the very object on offer ends it; a PASSED
        // update for any other route is ignored.
        if (updateType == RoutePlanningTask.RoutePlanningProposalListener.UpdateType.PASSED && route == fasterRoute) {
            fasterRoute = null;
            if (isInState()) {
                finishState();
            }
        }
    }

    @Override
    public void onRouteProposed(final Route newRoute, final EnumSet<Road.RoadType> routeReplanningReasons) {
        // A new route replaces the one the offer was made for.
        fasterRoute = null;
        if (isInState()) {
            finishState();
        }
    }

    /**
     * A planning failure leaves the current offer as it is.
     */
    @Override
    public void onRoutePlanningFailed(final int errorCode, final EnumSet<Road.RoadType> amendedRoadTypesToAvoid) {
    }

    @Override
    public void onAcceptAlternativeRoute() {
        // Does nothing unless the bar is in this state with an offer, so an answer that arrives
        // after the offer ended is ignored.
        if (isInState() && fasterRoute != null) {
            // The accepted route becomes the guidance task's active route before the offer is
            // cleared.
            routeTask.getRouteGuidanceTask().setActiveRoute(fasterRoute);
            fasterRoute = null;
            finishState();
        }
    }

    @Override
    public void onRejectAlternativeRoute() {
        if (isInState() && fasterRoute != null) {
            // A rejection is reported to the planning task, then the state ends the same way as an
            // acceptance.
            routeTask.getRoutePlanningTask().rejectProposedRoute(fasterRoute);
            fasterRoute = null;
            finishState();
        }
    }
}
