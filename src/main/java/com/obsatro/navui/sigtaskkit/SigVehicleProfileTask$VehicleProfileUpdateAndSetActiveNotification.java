/*
 * Delivers one update-and-activate result to one listener. doRun removes the originating reference
 * from the task and then calls onVehicleProfileUpdatedAndActive with the stored profile and status
 * code, which the reference received from the manager.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;

final class SigVehicleProfileTask$VehicleProfileUpdateAndSetActiveNotification extends
        ListenerSet$Callback<VehicleProfileTask$VehicleProfileUpdateAndActiveListener> {
    final SigVehicleProfileTask task;
    private final SigTask$BaseReference reference;
    /**
     * Despite the name, this holds the status code, not a position, and it goes out as the
     * listener's second argument.
     */
    private final int index;
    private final VehicleProfileTask$VehicleProfile profile;

    public SigVehicleProfileTask$VehicleProfileUpdateAndSetActiveNotification(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileUpdateAndActiveListener listener,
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
        task.removeReference(reference);
        listener.onVehicleProfileUpdatedAndActive(profile, index);
    }
}
