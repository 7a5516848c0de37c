package com.obsatro.reflectioncontext.interaction;

import com.obsatro.reflectioncontext.interaction.providers.ProviderSet;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

/**
 * Entry point of the Reflection Context framework.
 * Interaction with the Reflection Context classes and APIs
 * starts with an instance of this base interface.
 */
public interface ReflectionInteraction {
    /**
     * Returns the TaskSet.
     * @return a TaskSet.
     */
    TaskSet getTaskSet();

    /**
     * Returns the ProviderSet.
     * @return a ProviderSet.
     */
    ProviderSet getProviderSet();
}
