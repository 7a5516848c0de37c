/*
 * Delivers one retrieved profile list to one client listener as a queued callback. doRun
 * unregisters the originating reference from the task before calling onVehicleProfiles.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileRetrievalListener;

import java.util.List;

final class SigVehicleProfileTask$VehicleProfileRetrievalNotification extends
        ListenerSet$Callback<VehicleProfileTask$VehicleProfileRetrievalListener> {
    final SigVehicleProfileTask task;
    private final SigTask$BaseReference reference;
    /**
     * Unlike the other notifications, this one carries no status code, and the list is stored by
     * reference rather than copied.
     */
    final List<VehicleProfileTask$VehicleProfile> profiles;

    public SigVehicleProfileTask$VehicleProfileRetrievalNotification(final SigVehicleProfileTask task,
    final VehicleProfileTask$VehicleProfileRetrievalListener listener, final SigTask$BaseReference reference,
    final List<VehicleProfileTask$VehicleProfile> profiles, final ListenerSet listeners) {
        super(listeners, listener);
        this.task = task;
        this.reference = reference;
        this.profiles = profiles;
    }

    @Override
    public final void doRun() {
        // With several listeners, each notification calls removeReference with the same reference.
        task.removeReference(reference);
        listener.onVehicleProfiles(profiles);
    }
}
