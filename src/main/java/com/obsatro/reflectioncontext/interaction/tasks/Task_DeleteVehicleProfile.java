/*
 * Task that deletes one vehicle profile. It holds the profile handle and the reply handler that
 * reads it, and execute unsubscribes that handler from the registry.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.DeleteVehicleProfileListener;

public class Task_DeleteVehicleProfile extends BaseTask<DeleteVehicleProfileListener> {
    long profileHandle;

    Task_DeleteVehicleProfile$VehicleProfileMale profileDeleter;

    protected Task_DeleteVehicleProfile() {
        super(null, null);
    }

    @Override
    protected final void execute() {
        this.registry.unsubscribe(this.profileDeleter);
    }
}
