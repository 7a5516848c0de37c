/*
 * Forwards a list of vehicle profiles produced by the manager to client listeners.
 * onVehicleProfiles posts one retrieval notification per registered listener through the task's
 * postCallback.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;

import java.util.List;

final class SigVehicleProfileTask$ClientVehicleProfileRetrievalReference extends
        SigTask.BaseReferenceImpl<VehicleProfileTask$VehicleProfileRetrievalListener>
        implements VehicleProfileTask$VehicleProfileRetrievalListener {
    final SigVehicleProfileTask task;

    public SigVehicleProfileTask$ClientVehicleProfileRetrievalReference(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileRetrievalListener listener) {
        super(task, listener);
        this.task = task;
    }

    @Override
    public final void onVehicleProfiles(final List<VehicleProfileTask$VehicleProfile> profiles) {
        if (!listeners.isEmpty()) {
            for (final VehicleProfileTask$VehicleProfileRetrievalListener listener : listeners) {
                // The same list object is shared by all notifications, and no copy is made here.
                // Unlike the other references, only the list is passed on, with no status code.
                task.postCallback(new SigVehicleProfileTask$VehicleProfileRetrievalNotification(task,
                        listener, this, profiles, listeners));
            }
        }
    }
}
