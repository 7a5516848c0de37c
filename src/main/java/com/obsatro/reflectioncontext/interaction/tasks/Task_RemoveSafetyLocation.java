/*
 * Task that removes and releases one location handle. The constructor stores the handle, links the
 * listener back to the task and subscribes it; execute unsubscribes it.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Task that removes safety locations.
 *
 */
public class Task_RemoveSafetyLocation extends BaseTask<NullListener> {
    long locationHandle;
    private final Task_RemoveSafetyLocation$LocationInfoMale locationListener = new Task_RemoveSafetyLocation$LocationInfoMale();

    @Override
    protected final void execute() {
        registry.unsubscribe(locationListener);
    }

    public Task_RemoveSafetyLocation(ReflectionListenerRegistry registry, long locationHandle) {
        super(registry, new Task_RemoveSafetyLocation$1());
        this.locationHandle = locationHandle;
        // Both assignments come before subscribe because the listener reads owner and
        // owner.locationHandle when it is activated.
        locationListener.owner = this;
        registry.subscribe(locationListener);
    }
}
