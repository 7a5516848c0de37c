/*
 * Queued callback that hands one removal result to one listener. doRun removes the originating
 * reference from the task and then calls onVehicleProfileRemoval with the stored profile.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRemovalListener;

final class SigVehicleProfileTask$VehicleProfileRemovalNotification extends
        ListenerSet$Callback<VehicleProfileTask$VehicleProfileRemovalListener> {
    final SigVehicleProfileTask task;
    private final SigTask$BaseReference reference;
    /**
     * Named index, but it receives the status code from the reference and is passed on as the
     * listener's status argument.
     */
    private final int index;
    private final VehicleProfileTask$VehicleProfile profile;

    public SigVehicleProfileTask$VehicleProfileRemovalNotification(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileRemovalListener listener,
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
        // The listener sees the same profile object the manager reported to the reference.
        listener.onVehicleProfileRemoval(profile, index);
    }
}
