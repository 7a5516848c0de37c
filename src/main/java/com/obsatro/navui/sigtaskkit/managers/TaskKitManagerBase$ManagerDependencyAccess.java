/*
 * Records which manager and internal classes a manager has declared as dependencies, and allows
 * only those to be fetched from a SigTaskContext. Dependencies are added first through the add
 * methods; the lookups then check the matching set and pass the call on to the context. Asking for
 * a class that was never declared throws IllegalStateException instead of returning anything.
 * registerDependencies hands the manager class, its base class and both sets to a
 * TaskDependencies.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;

import java.util.HashSet;
import java.util.Set;

/**
 * Utility class which provides access to a managers internal dependencies.
 */
public final class TaskKitManagerBase$ManagerDependencyAccess {
    private final Class<? extends TaskKitManager> managerClass;

    private final Class<? extends TaskKitManagerBase> baseClass;

    /**
     * Being sets, declaring the same class twice has no effect.
     */
    private final Set<Class<? extends TaskKitManager>> managerClasses = new HashSet<Class<? extends TaskKitManager>>();

    private final Set<Class<? extends Internal>> internalClasses = new HashSet<Class<? extends Internal>>();

    TaskKitManagerBase$ManagerDependencyAccess(final Class<? extends TaskKitManager> managerClass,
            final Class<? extends TaskKitManagerBase> baseClass) {

        this.managerClass = managerClass;
        this.baseClass = baseClass;
    }

    final void addManagerDependency(final Class<? extends TaskKitManager> manager) {
        this.managerClasses.add(manager);
    }

    final void addInternalDependency(final Class<? extends Internal> managerClass) {
        this.internalClasses.add(managerClass);
    }

    final <T extends Internal> T getInternal(final SigTaskContext context,
            final Class<T> dependencyClass) {
        // The check uses the exact Class object, so a subtype or supertype of a declared class is
        // rejected.
        if (this.internalClasses.contains(dependencyClass)) {
            return context.getInternalsProvider().getInternalHandler(dependencyClass);
        } else {
            throw new IllegalStateException("Manager requesting access to Internal "
                    + dependencyClass.getSimpleName()
                    + " which it didn't register a dependency on");
        }

    }

    final <T extends TaskKitManager> T getManager(final SigTaskContext context,
            final Class<T> dependencyClass

    ) {
        // Only a class passed to addManagerDependency passes this check; internal registrations
        // are kept in a separate set and do not count here.
        if (this.managerClasses.contains(dependencyClass)) {
            return context.getManager(dependencyClass);
        } else {
            throw new IllegalStateException("Manager requesting access to Internal "
                    + dependencyClass.getSimpleName()
                    + " which it didn't register a dependency on");
        }
    }

    /**
     * Alias of addInternalDependency that writes to the same set.
     */
    final void addInternalsDependency(final Class<? extends Internal> internalClass) {
        addInternalDependency(internalClass);
    }

    /**
     * Alias of getInternal, with the same check and exception.
     */
    final <T extends Internal> T getInternals(final SigTaskContext context, final Class<T> dependencyClass) {
        return getInternal(context, dependencyClass);
    }

    final void registerDependencies(final TaskDependencies dependencies) {
        dependencies.registerManagerClass(this.managerClass, this.baseClass, this.internalClasses,
                this.managerClasses);
    }
}
