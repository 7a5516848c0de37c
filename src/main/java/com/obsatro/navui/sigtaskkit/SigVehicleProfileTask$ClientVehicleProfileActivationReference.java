/*
 * Receives the result of a vehicle profile activation from the manager and forwards it to client
 * listeners. onVehicleProfileActivated posts one activation notification per entry in the
 * inherited listeners collection through the task's postCallback instead of calling the listeners
 * directly.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;

final class SigVehicleProfileTask$ClientVehicleProfileActivationReference extends
        SigTask.BaseReferenceImpl<VehicleProfileTask$VehicleProfileActivationListener>
        implements VehicleProfileTask$VehicleProfileActivationListener {
    final SigVehicleProfileTask task;

    public SigVehicleProfileTask$ClientVehicleProfileActivationReference(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileActivationListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onVehicleProfileActivated(final VehicleProfileTask$VehicleProfile vehicleProfile,
            final int statusCode) {
        if (!listeners.isEmpty()) {
            for (final VehicleProfileTask$VehicleProfileActivationListener listener : listeners) {
                // Passing this reference lets the notification remove it from the task when it
                // runs, while the status code and profile go through unchanged.
                task.postCallback(new SigVehicleProfileTask$VehicleProfileActivationNotification(task,
                        listener, this, statusCode, vehicleProfile, listeners));
            }
        }
    }
}
