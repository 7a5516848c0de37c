package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.NullListener;

/**
 * Task that removes safety locations.
 *
 */
public class Task_RemoveSafetyLocation extends BaseTask<NullListener> {
    long locationHandle;
    private Task_RemoveSafetyLocation$LocationInfoMale locationListener;

    @Override
    protected final void execute() {
        // Only unsubscribes the listener; the removal is sent from its onInterfaceActivated.
        registry.unsubscribe(locationListener);
    }

    protected Task_RemoveSafetyLocation() {
        super(null, null);
    }
}
