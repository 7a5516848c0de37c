/*
 * Listens for a vehicle profile being activated and, unless the owning route plan is invalid, asks
 * the plan's route planning internals to create that plan.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;

class SigRoutePlan$1 implements VehicleProfileTask$VehicleProfileActivationListener
{
    final SigRoutePlan this$0;

    SigRoutePlan$1(SigRoutePlan routePlan)
    {
        this.this$0 = routePlan;
    }

    @Override
    public void onVehicleProfileActivated(VehicleProfileTask$VehicleProfile vehicleProfile, int status)
    {
        // The profile and status arguments are ignored, so only the owning plan's validity decides
        // whether creation is requested.
        if (!this$0.isInvalid())
            this$0.routePlanningInternals.createRoutePlan(this$0);
    }
}
