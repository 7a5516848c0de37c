package com.obsatro.reflectioncontext.interaction;

import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Entry point of the Reflection Context framework.
 * Interaction with the Reflection Context classes and APIs
 * starts with an instance of this implementation class.
 */
public class ReflectionInteractionImpl implements ReflectionInteraction {
    private final ReflectionListenerRegistry listenerRegistry;
    private final TaskSet taskSet;
    private final ProviderSet providerSet;

    /**
     * Both sets are built once here from the same registry, so every getter call returns the same
     * two instances, and both share that listener registry.
     */
    public ReflectionInteractionImpl(ReflectionListenerRegistry listenerRegistry) {
        this.listenerRegistry = listenerRegistry;
        this.taskSet = new TaskSet(listenerRegistry);
        this.providerSet = new ProviderSet(listenerRegistry);
    }

    @Override
    public final TaskSet getTaskSet() {
        return taskSet;
    }

    @Override
    public final ProviderSet getProviderSet() {
        return providerSet;
    }
}
