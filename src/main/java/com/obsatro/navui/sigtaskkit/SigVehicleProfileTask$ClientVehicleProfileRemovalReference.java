/*
 * Carries a vehicle profile removal result from the manager back to client listeners.
 * onVehicleProfileRemoval posts one removal notification per registered listener through the
 * task's postCallback, handing each the removed profile and status code.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;

final class SigVehicleProfileTask$ClientVehicleProfileRemovalReference extends
        SigTask.BaseReferenceImpl<VehicleProfileTask$VehicleProfileRemovalListener>
        implements VehicleProfileTask$VehicleProfileRemovalListener {
    final SigVehicleProfileTask task;

    public SigVehicleProfileTask$ClientVehicleProfileRemovalReference(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileRemovalListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onVehicleProfileRemoval(final VehicleProfileTask$VehicleProfile vehicleProfile,
            final int statusCode) {
        // An empty listener collection means nothing is posted.
        if (!listeners.isEmpty()) {
            for (final VehicleProfileTask$VehicleProfileRemovalListener listener : listeners) {
                // This reference travels with each notification so that running it can unregister
                // the reference from the task.
                task.postCallback(new SigVehicleProfileTask$VehicleProfileRemovalNotification(task,
                        listener, this, statusCode, vehicleProfile, listeners));
            }
        }
    }
}
