/*
 * Forwards a vehicle profile update result from the manager to client listeners.
 * onVehicleProfileUpdated queues one update notification per registered listener through the
 * task's postCallback.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;

final class SigVehicleProfileTask$ClientVehicleProfileUpdateReference extends
    SigTask.BaseReferenceImpl<VehicleProfileTask$VehicleProfileUpdateListener>
    implements VehicleProfileTask$VehicleProfileUpdateListener {
    final SigVehicleProfileTask task;

    public SigVehicleProfileTask$ClientVehicleProfileUpdateReference(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileUpdateListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onVehicleProfileUpdated(final VehicleProfileTask$VehicleProfile originalVehicleProfile,
            final int statusCode) {
        if (!listeners.isEmpty()) {
            for (final VehicleProfileTask$VehicleProfileUpdateListener listener : listeners) {
                // Each listener gets the profile the manager passed as originalVehicleProfile and
                // the same status code, and nothing is posted when the listener collection is
                // empty.
                task.postCallback(new SigVehicleProfileTask$VehicleProfileUpdateNotification(task, listener,
                        this, statusCode, originalVehicleProfile, listeners));
            }
        }
    }
}
