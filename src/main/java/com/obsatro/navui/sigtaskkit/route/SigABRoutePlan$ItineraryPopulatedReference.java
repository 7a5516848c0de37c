/*
 * Callback that finishes SigABRoutePlan.clearDeparture once the new itinerary has been filled in.
 * On success it builds a replacement plan, which tracks alternatives only if the settings ask for
 * it, and passes the old and new plans to the route plan manager. On failure it destroys the old
 * plan.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary$ItineraryPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.taskkit.route.RoutePlan;

final class SigABRoutePlan$ItineraryPopulatedReference implements Itinerary$ItineraryPopulatedCallback {
    final SigABRoutePlan plan;
    private final Itinerary itinerary;

    public SigABRoutePlan$ItineraryPopulatedReference(final SigABRoutePlan plan, final Itinerary itinerary) {
        this.plan = plan;
        this.itinerary = itinerary;
    }

    @Override
    public final void onItineraryPopulated(final Itinerary populatedItinerary) {
        SigRoutePlan newRP;
        if (this.plan.getSettingsManager().trackAlternatives()) {
            // Wraps the itinerary given to the constructor rather than the callback argument.
            // clearDeparture passes the same object for both.
            newRP = new SigDecideBySteeringRoutePlan(this.plan.getTaskContext(), this.itinerary);
        } else {
            newRP = new SigRoutePlan(this.plan.getTaskContext(), this.itinerary);
        }
        newRP.setCriteria(this.plan.getCriteria());
        // The departure was populated as null, so the new plan starts from the current location.
        newRP.setPlanType(RoutePlan.PlanType.FROM_CURRENT_LOCATION);
        this.plan.getRoutePlanManager().onNewPlan(this.plan, newRP);
    }

    @Override
    public final void onItineraryPopulatedFailure(final Itinerary itinerary, final int error) {
        // clean ourselves up
        if (Log.warningEnabled) {
            new StringBuilder("unable to look up current location, killing route plan: ").append(this);
        }
        // Passing false here, as clearDeparture does on its DESTROY path.
        this.plan.destroyPlan(false);
    }
}
