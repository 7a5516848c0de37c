package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;

/**
 * Provides access to internal interfaces
 */
public interface InternalsProvider {

    /**
     * Gets an object that provides access to internal handlers.
     *
     * @param <T> The expected internal handler type.
     * @param internalHandlerType Class object of the internal handler.
     *
     * @return The internal handler.
     */
    public <T extends Internal> T getInternalHandler(Class<T> internalHandlerType);

    /**
     * Initializes the internal provider.
     */
    public void initialize();

    /**
     * Determines if the internal provider is ready for use.
     *
     * @return Result whether provider is ready
     */
    public boolean isReady();

    /**
     * Registers the handler dependencies of a task.
     *
     * @param taskDependencies dependencies of task against internals.
     */
    public void registerAllHandlerDependencies(TaskDependencies taskDependencies);

    /**
     * Hands the runnable to the provider for execution. Nothing is returned, so any result has to
     * be passed on by the runnable itself.
     */
    public void post(Runnable runnable);

    /**
     * Determines if this provider requires map selection by the application
     *
     * @return Whether or not a map should be selected by the application
     */
    public boolean requiresMapSelection();

    /**
     * Shuts down the internals provider
     */
    public void shutdown();

    /**
     * Awaits termination of the provider
     */
    public void awaitTermination();

    /**
     * Determines if the provider can publish the specified interface
     *
     * @param details The details of the interface to publish
     * @return True if capable of doing so, false otherwise
     */
    public boolean canPublishInterface(TaskDependencies$InterfaceDetails details);
}
