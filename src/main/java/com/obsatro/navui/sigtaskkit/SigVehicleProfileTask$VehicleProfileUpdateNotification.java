/*
 * Queued callback that passes one update result to one listener. doRun unregisters the originating
 * reference from the task, then calls onVehicleProfileUpdated.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateListener;

final class SigVehicleProfileTask$VehicleProfileUpdateNotification extends
        ListenerSet$Callback<VehicleProfileTask$VehicleProfileUpdateListener> {
    final SigVehicleProfileTask task;
    private final SigTask$BaseReference reference;
    /**
     * Status code from the manager, stored under the name index.
     */
    private final int index;
    /**
     * The profile is whatever the reference received as originalVehicleProfile, so the listener
     * receives it exactly as the manager reported it.
     */
    private final VehicleProfileTask$VehicleProfile profile;

    public SigVehicleProfileTask$VehicleProfileUpdateNotification(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileUpdateListener listener,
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
        listener.onVehicleProfileUpdated(profile, index);
    }
}
