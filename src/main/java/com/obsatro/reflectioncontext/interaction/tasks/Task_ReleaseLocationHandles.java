/*
 * Task that releases one iLocationInfo location handle. The constructor wraps the handle in an
 * array, logs it and subscribes a listener that performs the release when the interface becomes
 * available; execute unsubscribes that listener.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import app.log.Logger2;

import com.obsatro.reflectioncontext.interaction.listeners.NullListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.Arrays;

/**
 * Wrapper around the Reflection function iLocationInfo.ReleaseLocationHandles.
 */
public class Task_ReleaseLocationHandles extends BaseTask<NullListener> {
    final long[] locationHandles;

    /**
     * Instance initializers run right after super returns, so this listener already exists when
     * the constructor body subscribes it.
     */
    private final Task_ReleaseLocationHandles$LocationInfoMale locationListener =
            new Task_ReleaseLocationHandles$LocationInfoMale(this, (byte) 0);

    public Task_ReleaseLocationHandles(ReflectionListenerRegistry registry, long locationHandle) {
        this(registry, new long[]{ locationHandle });
    }

    private Task_ReleaseLocationHandles(ReflectionListenerRegistry registry, long[] locationHandles) {
        super(registry, new Task_ReleaseLocationHandles$1());

        Logger2.verbose("Task_ReleaseLocationHandles (locationHandle = %s)", Arrays.toString(locationHandles));
        this.locationHandles = locationHandles;
        registry.subscribe(locationListener);
    }

    @Override
    protected final void execute() {
        registry.unsubscribe(locationListener);
    }
}
