/*
 * Delivers one activation result to one client listener as a queued callback. doRun first removes
 * the originating reference from the task and only then calls onVehicleProfileActivated, so the
 * reference is already unregistered while the listener runs.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileActivationListener;

final class SigVehicleProfileTask$VehicleProfileActivationNotification extends
        ListenerSet$Callback<VehicleProfileTask$VehicleProfileActivationListener> {
    final SigVehicleProfileTask task;
    private final SigTask$BaseReference reference;
    /**
     * Holds the status code the reference received, which is passed as the listener's second
     * argument.
     */
    private final int index;
    private final VehicleProfileTask$VehicleProfile profile;

    public SigVehicleProfileTask$VehicleProfileActivationNotification(final SigVehicleProfileTask task,
            final VehicleProfileTask$VehicleProfileActivationListener listener,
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
        listener.onVehicleProfileActivated(profile, index);
    }
}
