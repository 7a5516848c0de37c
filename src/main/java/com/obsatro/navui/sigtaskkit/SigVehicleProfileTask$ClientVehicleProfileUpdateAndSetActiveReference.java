/*
 * Returns the result of a combined update-and-activate request from the manager to client
 * listeners. onVehicleProfileUpdatedAndActive posts one update-and-set-active notification per
 * registered listener through the task's postCallback.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;

final class SigVehicleProfileTask$ClientVehicleProfileUpdateAndSetActiveReference extends
        SigTask.BaseReferenceImpl<VehicleProfileTask$VehicleProfileUpdateAndActiveListener>
        implements VehicleProfileTask$VehicleProfileUpdateAndActiveListener {
    final SigVehicleProfileTask task;

    public SigVehicleProfileTask$ClientVehicleProfileUpdateAndSetActiveReference(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onVehicleProfileUpdatedAndActive(
            final VehicleProfileTask$VehicleProfile originalVehicleProfile, final int statusCode) {
        if (!listeners.isEmpty()) {
            for (final VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener : listeners) {
                // The profile passed on is the one the manager reports as originalVehicleProfile,
                // together with its status code. The notification removes this reference from the
                // task before calling the listener.
                task.postCallback(new SigVehicleProfileTask$VehicleProfileUpdateAndSetActiveNotification(
                        task, listener, this, statusCode, originalVehicleProfile, listeners));
            }
        }
    }
}
