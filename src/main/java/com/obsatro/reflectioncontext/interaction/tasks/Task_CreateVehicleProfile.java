/*
 * Holds the vehicle profile to create and the VehicleProfileMale that does the work; execute only
 * subscribes that male, whose activation sends CreateProfile and whose reply ends the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.listeners.CreateVehicleProfileListener;

public class Task_CreateVehicleProfile extends BaseTask<CreateVehicleProfileListener>
{
    protected Task_CreateVehicleProfile()
    {
        super(null, null);
    }

    @Override
    protected final void execute()
    {
        registry.subscribe(vehicleProfileMale);
    }

    Task_CreateVehicleProfile$VehicleProfileMale vehicleProfileMale;
    VehicleProfile vehicleProfile;
}
