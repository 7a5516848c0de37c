/*
 * Adds via locations to an existing route plan and rebuilds the itinerary with those vias when
 * deviation or plan state callbacks call for it. Both callbacks can end in replanWithVias, which
 * orders the task's locations into a copy of the plan's itinerary and hands the new plan to the
 * parent's createItinerary. The two callbacks share the viaDeviated flag: onDeviationState records
 * it, and onRoutePlanStateChange replans on PLANNED only when the flag is false.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.util.Log;

/**
 * A task for add one or more via locations to a route.
 */
public final class AddViaLocationTask extends RoutePlanModificationTask {
    /**
     * Starts true, so a PLANNED state change triggers no replan until onDeviationState has
     * reported that the route is not deviated.
     */
    private boolean viaDeviated = true;

    @Override
    protected final void logStart() {
        if (Log.infoEnabled) {
            final StringBuilder param = new StringBuilder("START(").append(
                    getPlan().getConstructionHandle()).append(",");

            // Add all the locations of the task to the log.
            final int locationCount = getLocations().size();
            for (int i = 0; i < locationCount - 1; ++i) {
                appendLocation(getLocations().get(i), param);
            }
            appendLocation(getLocations().get(locationCount - 1), param);
        }
    }
    /**
     * Construct the object.
     *
     * @param handle Given 'constructionHandle'.
     * @param context Given 'taskContext' object.
     * @param existingPlan Given 'existingPlan' object.
     * @param locations Given 'locations' object.
     * @param callback Given 'callback' object.
     */
    public AddViaLocationTask(final Object handle, final SigTaskContext context, final SigRoutePlan existingPlan,
            final SigLocation2 locations,
            final RoutePlanManager.RoutePlanProviderListener callback) {
        super(handle, context, existingPlan, locations, callback);
    }

    @Override
    public final void onDeviationState(final long routeMonitorHandle, final boolean isDeviated) {
        if (Log.infoEnabled) {
            new StringBuilder("onDeviationState(").append(routeMonitorHandle).append(",").append(isDeviated)
                    .append(")");
        }
        // Does nothing once onRoutePlanStateChange has marked the task INVALID.
        if (! SigRoutePlan$State.INVALID.equals(getState2())) {
            viaDeviated = isDeviated;
            // Replanning applies only to the active plan or to a plan already PLANNED. While
            // deviated, it waits until the plan is active and has no unpassed vias left.
            if (getPlan().equals(getActivePlan()) || SigRoutePlan$State.PLANNED.equals(getState2())) {
                if (isDeviated) {
                    if (getPlan().isActive()
                            && getPlan().getUnpassedViaLocations().isEmpty()) {
                        replanWithVias(getPlan());
                    }
                } else {
                    replanWithVias(getPlan());
                }
            }
        }
    }

    @Override
    public final void onRoutePlanStateChange(final SigRoutePlan plan, final SigRoutePlan$State state) {
        if (Log.infoEnabled) {
            new StringBuilder("onRoutePlanStateChange(").append(plan.getConstructionHandle()).append(",")
                    .append(state).append(")");
        }
        // An invalid plan ends the task: the state becomes INVALID and the task is cancelled, so
        // later deviation callbacks do nothing.
        if (plan.isInvalid()) {
            setState(SigRoutePlan$State.INVALID);
            cancel();
        } else if (! plan.equals(getActivePlan()) && ! state.equals(getState2())) {
            setState(state);
            if (! viaDeviated) {
                switch (state) {
                    case PLANNED: {
                        replanWithVias(getPlan());
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return;
    }

    @Override
    public final RoutePlanModificationTask.ModificationOperation getOperation() {
        return RoutePlanModificationTask.ModificationOperation.ADD_VIA;
    }

    @Override
    public final String getTag() {
        return "AddViaTask";
    }

    @Override
    public final String getMscTag() {
        return "TaskKit.Manager.RouteManager.AddViaTask";
    }

    private void replanWithVias(final SigRoutePlan oldPlan) {
        // HAMILTONIAN_PATH may reorder the task's locations to shorten the total distance, as that
        // enum constant describes.
        final Itinerary itinerary =
                oldPlan.getItinerary().copyWithAlgorithm(Itinerary$Algorithm.HAMILTONIAN_PATH, getLocations());
        // Builds the new plan from a copy of the old one and clears its avoid criteria before the
        // itinerary is replaced.
        final SigRoutePlan newPlan = (SigRoutePlan) oldPlan.copy();
        ((SigRouteCriteria) newPlan.getCriteria()).clearAvoids();
        newPlan.setItinerary(itinerary);
        super.createItinerary(newPlan, true);
    }
}
