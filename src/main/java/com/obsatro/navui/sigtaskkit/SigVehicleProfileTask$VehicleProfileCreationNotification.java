/*
 * Runs one creation result for one client listener. The constructor hands the listener collection
 * and listener to ListenerSet$Callback, and doRun unregisters the reference from the task before
 * calling onVehicleProfileCreated with the stored profile and status.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileCreationListener;

final class SigVehicleProfileTask$VehicleProfileCreationNotification extends
        ListenerSet$Callback<VehicleProfileTask$VehicleProfileCreationListener> {
    final SigVehicleProfileTask task;
    private final SigTask$BaseReference reference;
    private final int index;
    private final VehicleProfileTask$VehicleProfile profile;

    public SigVehicleProfileTask$VehicleProfileCreationNotification(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileCreationListener listener,
            final SigTask$BaseReference reference, final int index,
            final VehicleProfileTask$VehicleProfile profile, final ListenerSet listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.index = index;
        this.profile = profile;
    }

    @Override
    public final void doRun() {
        // Removal comes first, so the reference is already gone from the task during the listener
        // call.
        task.removeReference(reference);
        listener.onVehicleProfileCreated(profile, index);
    }
}
