/*
 * Task holding a vehicle profile and the handle it should update, which its listener reads;
 * execute unsubscribes that listener from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.listeners.UpdateVehicleProfileListener;

public class Task_UpdateVehicleProfile extends BaseTask<UpdateVehicleProfileListener> {

    VehicleProfile profile;
    /**
     * Must equal the handle in the update reply for the task to finish.
     */
    long profileHandle;

    Task_UpdateVehicleProfile$VehicleProfileMale vehicleProfileMale;

    protected Task_UpdateVehicleProfile() {
		super(null, null);
    }

    @Override
    protected final void execute() {
		registry.unsubscribe(vehicleProfileMale);
    }

}
