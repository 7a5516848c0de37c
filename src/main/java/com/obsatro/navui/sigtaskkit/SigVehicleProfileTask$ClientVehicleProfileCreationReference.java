/*
 * Forwards the outcome of a vehicle profile creation from the manager to client listeners.
 * onVehicleProfileCreated wraps each entry of the inherited listeners collection in a creation
 * notification and queues it through the task's postCallback.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;

final class SigVehicleProfileTask$ClientVehicleProfileCreationReference extends
        SigTask.BaseReferenceImpl<VehicleProfileTask$VehicleProfileCreationListener>
        implements VehicleProfileTask$VehicleProfileCreationListener {
    final SigVehicleProfileTask task;

    public SigVehicleProfileTask$ClientVehicleProfileCreationReference(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileCreationListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onVehicleProfileCreated(final VehicleProfileTask$VehicleProfile vehicleProfile,
            final int statusCode) {
        // When no listener is registered, the created profile and status code are not delivered
        // anywhere.
        if (!listeners.isEmpty()) {
            for (final VehicleProfileTask$VehicleProfileCreationListener listener : listeners) {
                // The same profile object and status code go to every listener.
                task.postCallback(new SigVehicleProfileTask$VehicleProfileCreationNotification(task, listener,
                        this, statusCode, vehicleProfile, listeners));
            }
        }
    }
}
