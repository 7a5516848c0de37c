/*
 * Tracks whether the route planning task is planning right now by listening to both its progress
 * callbacks and its proposal callbacks. The first progress report after an idle period sets the
 * flag and notifies the optional listener once. Any route proposal, alternative proposal,
 * alternative update or planning failure clears the flag again without notifying. The constructor
 * registers this object with the task, and release() must be called to undo both registrations.
 */
package com.obsatro.navui.sigappkit.controllers;

import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.EnumSet;

class NextInstructionController$RoutePlanningProgress implements RoutePlanningTask.RoutePlanningProgressListener,
        RoutePlanningTask.RoutePlanningProposalListener {
    private final RoutePlanningTask routePlanningTask;
    private final NextInstructionController$RoutePlanningProgressListener progressListener;
    /**
     * Starts false, so the first progress report of a run always notifies. Only a proposal, an
     * update or a failure resets it.
     */
    private boolean planningInProgress;

    public boolean isPlanningInProgress() {
        return planningInProgress;
    }

    public NextInstructionController$RoutePlanningProgress(final RoutePlanningTask routePlanningTask, final NextInstructionController$RoutePlanningProgressListener progressListener) {
        this.routePlanningTask = routePlanningTask;
        this.routePlanningTask.addRoutePlanningProgressListener(this);
        this.routePlanningTask.addRoutePlanningProposalListener(this);
        this.progressListener = progressListener;
    }

    public void release() {
        routePlanningTask.removeRoutePlanningProgressListener(this);
        routePlanningTask.removeRoutePlanningProposalListener(this);
    }

    @Override
    public void onAlternativeRouteProposed(Route route, RoutePlanningTask.RoutePlanningProposalListener.ProposalType type, int routeRemainingSeconds) {
        planningInProgress = false;
    }

    @Override
    public void onRoutePlanningFailed(int reason, EnumSet<Road.RoadType> avoidances) {
        planningInProgress = false;
    }

    @Override
    public void onRoutePlanningProgress(RoutePlan plan, int percentage, int status) {
        // Notifies only on the change from false to true, so many percentage reports during one
        // planning run produce a single callback.
        if (!planningInProgress) {
            planningInProgress = true;
            if (progressListener != null) {
                progressListener.onPlanningChangedToInProgress();
            }
        }
    }

    /**
     * The start of planning leaves the flag unchanged; only the first progress report sets it.
     */
    @Override
    public void onRoutePlanningStarted(RoutePlan.Criteria.RouteType type, boolean reversePlanning) {
    }

    @Override
    public void onRouteProposed(Route route, EnumSet<Road.RoadType> avoidances) {
        planningInProgress = false;
    }

    @Override
    public void onAlternativeRouteUpdate(Route route, RoutePlanningTask.RoutePlanningProposalListener.UpdateType type) {
        planningInProgress = false;
    }
}
