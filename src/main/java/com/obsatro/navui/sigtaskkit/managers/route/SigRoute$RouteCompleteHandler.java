/*
 * Moves a SigRoute to a target state once its summary and route object info are in place. start()
 * records the target, registers the handler in the owner's complete listeners and issues whichever
 * requests are still missing. onRouteComplete or onRouteCompleteFailure then unregisters it and
 * either applies the target state or invalidates the route. The started flag tells the owner that
 * a wait is in progress, and setTransitionState lets it change the target meanwhile.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.taskkit.route.Route;

final class SigRoute$RouteCompleteHandler implements SigRoute$RouteCompleteListener {

    /**
     * Set in start() and cleared by either completion callback; the owner checks it before
     * changing state directly.
     */
    private boolean started;
    /**
     * The state applied once completion arrives; changed by the owner while started, for example
     * to ACTIVATING on an activation callback.
     */
    private Route.State   transitionState;

    final SigRoute owner;
    SigRoute$RouteCompleteHandler(SigRoute owner) {
        this.owner=owner;
        started = false;
        transitionState = Route.State.PROPOSED;
    }

    public final void setTransitionState(final Route.State state) {
        transitionState = state;
    }

    // it is used for thread safe alternative addition
    public final boolean isStarted() {
        return started;
    }

    public final void start(final SigRoute alternativeRoute, final Route.State startState) {
        transitionState = startState;
        started = true;
        // Index 0 puts this handler before any other complete listener, so the owner's state is
        // updated before they are notified.
        owner.routeCompleteListeners.add(0, this);

        /** retrieve my route summary */
        if (owner.routeObjectInfos.isEmpty()) {
            // An invalid owner issues no requests.
            if (!owner.isValid()) {
                if (Log.messageSequenceChartEnabled) {
                    Log.s("RC(" + owner.routeHandle + ",ABORTED)");
                }
                return;
            }
            if (Log.messageSequenceChartEnabled) {
                Log.s("RC(" + owner.routeHandle + ",START)");
            }
            owner.requestRouteSummary(alternativeRoute);
            /** request the routeObjects, complete needs them */
            if (owner.routeObjectInfos.isEmpty()) {
                if (Log.messageSequenceChartEnabled) {
                    Log.sd("getRouteObjectInfo(" + owner.routeHandle + ")");
                }
                owner.routeInfo.getRouteObjectInfo(owner, owner);
                if (Log.messageSequenceChartEnabled) {
                    Log.sd("getAvoidableRouteSegments(" + owner.routeHandle + ")");
                }
                owner.routeInfo.getAvoidableRouteSegments(owner, owner);
            }
            return;
        }
        owner.requestRouteSummary(alternativeRoute);
    }

    @Override
    public final void onRouteCompleteFailure(final SigRoute route, final long agentId) {
        owner.removeRouteCompleteListener(this);
        started = false;
        // Failure invalidates the route only once; an already invalidating or invalid route is
        // left alone.
        if (owner.isValid()) {
            owner.setInvalidating();
        }

    }

    @Override
    public final void onRouteComplete(final SigRoute route) {
        if (owner.isValid()) {
            owner.removeRouteCompleteListener(this);
            started = false;
            switch (transitionState) {

            case ACTIVATING:
                if (Prof.timingEnabled) {
                    Prof.timestamp("SigRoute", "KPI:taskKit:routeActivating");
                }
                // An alternative does not change state here; setActivating() drops its reference
                // and restarts this handler with the route as its own reference.
                if (owner.isAlternative()) {
                    /**
                     * Activation of an alternative route continues through setActivating().
                     */

                    if (Log.debugEnabled) {
                        Log.d("activation of alternative route: " + route);
                    }
                    owner.setActivating();
                    return;
                }
            // Reached by every other target and by ACTIVATING on a non-alternative route, which
            // then gets changeState(transitionState).
            default:
                break;
            }
            owner.changeState(transitionState);
        }
    }
}
