/*
 * Finishes a plan whose departure was unknown. An empty location result clears the plan; otherwise
 * the first location becomes the itinerary's departure and the plan goes back to the route plan
 * manager as completed.
 */
package com.obsatro.navui.sigtaskkit.managers.route.plan;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.List;
import com.obsatro.navui.sigtaskkit.managers.route.Trip;

final class SigThrillingRoutePlan$CurrentLocationLookupReference implements LocationInfoManager$LocationInfoManagerCallback {
    final SigThrillingRoutePlan plan;
    
    SigThrillingRoutePlan$CurrentLocationLookupReference(final SigThrillingRoutePlan sigThrillingRoutePlan) {
        plan = sigThrillingRoutePlan;
    }

    @Override
    public final void onLocation(final List<SigLocation2> locations) {
        // With no location to depart from, the plan is cleared rather than submitted.
        if (ComparisonUtil.collectionIsEmpty(locations)) {
            plan.clear();
        } else {
            plan.getItinerary().setDepartureLocation(locations.get(0));
            // Under a parent plan the behaviour is forced to OBSCURE before the plan is
            // resubmitted.
            if (plan.getParentPlan() != null) {
                plan.setBehaviour(Trip.TripBehaviour.OBSCURE);
            }
            plan.getRoutePlanManager().planCompletedRoutePlan(plan);
        }
    }
}
