/*
 * Maps internal and manager interface classes to their implementation classes and feeds them, as
 * resources, into a ResourceDependencies graph. Internals are registered with version details that
 * decide their availability through the internals provider. Managers are registered together with
 * the internals and managers they depend on, and these become graph edges. Both publish getters
 * compute the available resources in dependency order and keep only one kind. Each internal that a
 * manager depends on must be registered before either getter runs, or the availability check
 * throws.
 */
package com.obsatro.navui.sigtaskkit.reflection.publication;

import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.internals.InternalsProvider;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManagerBase;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskDependencies {
    /**
     * Package-private because InternalOrManagerResource.isResourceAvailable reads it and the
     * provider below.
     */
    final Map<Class<? extends Internal>, TaskDependencies$InterfaceDetails> interfaceDetailsByInternal = new HashMap<Class<? extends Internal>, TaskDependencies$InterfaceDetails>();
    final InternalsProvider internalsProvider;
    private final ResourceDependencies<TaskDependencies$InternalOrManagerResource> resourceDependencies = new ResourceDependencies<TaskDependencies$InternalOrManagerResource>();
    private final Map<Class<? extends TaskKitManager>, Class<? extends TaskKitManagerBase>> managerImplClasses = new HashMap<Class<? extends TaskKitManager>, Class<? extends TaskKitManagerBase>>();
    private Map<Class<? extends Internal>, Class<? extends ReflectionInterface<?>>> internalHandlerImplClasses = new HashMap<Class<? extends Internal>, Class<? extends ReflectionInterface<?>>>();

    public TaskDependencies(final InternalsProvider internalsProvider) {
        this.internalsProvider = internalsProvider;
    }

    public final void registerInternalClass(final Class<? extends Internal> internalInterfaceClass,
            final Class<? extends ReflectionInterface<?>> internalHandlerImplClass,
            final TaskDependencies$InterfaceDetails interfaceDetails) {
        // Registering the same internal again overwrites both map entries, while the resource set
        // keeps a single entry because resources compare by class.
        this.interfaceDetailsByInternal.put(internalInterfaceClass, interfaceDetails);
        this.internalHandlerImplClasses.put(internalInterfaceClass, internalHandlerImplClass);
        this.resourceDependencies.registerResource(new TaskDependencies$InternalOrManagerResource(this, null,
                internalInterfaceClass));
    }

    /**
     * @return the available internals, in dependency order
     */
    public final Collection<Class<? extends Internal>> getListOfInternalsToPublish() {
        // Each call recomputes the full ordering and queries the provider again. Internals never
        // receive dependencies here, so every available internal is placed in the first pass, in
        // order of first insertion into the resource set.
        final List<Class<? extends Internal>> retval = new ArrayList<Class<? extends Internal>>();

        for (final TaskDependencies$InternalOrManagerResource component : this.resourceDependencies
                .getAvailableResourcesInDependencyOrder()) {
            if (component.internalInterface != null) {
                retval.add(component.internalInterface);
            }
        }

        if (Log.debugEnabled) {
            new StringBuilder().append("Have ").append(this.internalHandlerImplClasses.size())
                    .append(" interfaces registered, will publish ").append(retval.size());
        }
        if (Log.verboseEnabled) {
            for (final Class<? extends Internal> internalClass : this.internalHandlerImplClasses.keySet()) {
                new StringBuilder().append("    ").append(internalClass.getSimpleName());
            }
            for (final Class<? extends Internal> internalClass : retval) {
                new StringBuilder().append("    ").append(internalClass.getSimpleName());
            }
        }

        return retval;
    }

    /**
     * @return the available managers, in dependency order
     */
    public final Collection<Class<? extends TaskKitManager>> getOrderedListOfManagersToPublish() {
        // Managers are always available, so a manager is left out only when some dependency,
        // directly or through other managers, is never placed, such as an internal the provider
        // refuses or a cycle of managers.
        final List<Class<? extends TaskKitManager>> retVal = new ArrayList<Class<? extends TaskKitManager>>();

        for (final TaskDependencies$InternalOrManagerResource component : this.resourceDependencies
                .getAvailableResourcesInDependencyOrder()) {
            if (component.managerInterface != null) {
                retVal.add(component.managerInterface);
            }
        }

        if (Log.debugEnabled) {
            new StringBuilder().append("Have ").append(this.managerImplClasses.size())
                    .append(" managers registered, will publish ").append(retVal.size());
        }
        if (Log.verboseEnabled) {
            for (final Class<? extends TaskKitManager> manager : this.managerImplClasses.keySet()) {
                new StringBuilder().append("    ").append(manager.getSimpleName());
            }
            for (final Class<? extends TaskKitManager> manager : retVal) {
                new StringBuilder().append("    ").append(manager.getSimpleName());
            }
        }

        return retVal;
    }

    public final void registerManagerClass(final Class<? extends TaskKitManager> managerInterfaceClass,
            final Class<? extends TaskKitManagerBase> managerImplClass,
            final Collection<Class<? extends Internal>> internalDependencies,
            final Collection<Class<? extends TaskKitManager>> taskKitManagerDependencies) {

        // Registering the same manager again replaces its implementation class, and its new
        // dependencies are appended to the old ones.
        this.managerImplClasses.put(managerInterfaceClass, managerImplClass);

        final TaskDependencies$InternalOrManagerResource managerComponent = new TaskDependencies$InternalOrManagerResource(
                this, managerInterfaceClass, null);
        this.resourceDependencies.registerResource(managerComponent);

        // Internal dependencies
        for (final Class<? extends Internal> internalDependency : internalDependencies) {
            // A fresh instance is enough, because it equals any resource already created for the
            // same class. If the internal is new, addResourceDependency adds it to the set. Its
            // details may arrive later, but they must exist before ordering.
            final TaskDependencies$InternalOrManagerResource resource = new TaskDependencies$InternalOrManagerResource(
                    this, null, internalDependency);
            this.resourceDependencies.addResourceDependency(managerComponent, resource);
        }

        // Manager dependencies
        for (final Class<? extends TaskKitManager> managerDependency : taskKitManagerDependencies) {
            final TaskDependencies$InternalOrManagerResource resource = new TaskDependencies$InternalOrManagerResource(
                    this, managerDependency, null);
            this.resourceDependencies.addResourceDependency(managerComponent, resource);
        }
    }

    public final Class<? extends TaskKitManagerBase> getManagerImplClass(
            final Class<? extends TaskKitManager> managerClazz) {
        // Returns null for a manager class that was never registered.
        return this.managerImplClasses.get(managerClazz);
    }

    public final Class<? extends ReflectionInterface<?>> getInternalHandlerImplClass(
            final Class<? extends Internal> internalClazz) {
        // Returns null for an internal class that was never registered.
        return this.internalHandlerImplClasses.get(internalClazz);
    }
}
