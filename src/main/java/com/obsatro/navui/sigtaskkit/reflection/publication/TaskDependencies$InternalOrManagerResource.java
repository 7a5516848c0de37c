/*
 * Wraps exactly one internal or manager interface class so that TaskDependencies can order both
 * kinds in one ResourceDependencies graph. A manager resource always reports itself available. An
 * internal resource looks up its version details in the owning TaskDependencies and asks that
 * object's internals provider whether it can be published. Equality and hashing use only the two
 * class fields and ignore the owner, so separately created instances for the same class collapse
 * into one graph entry.
 */
package com.obsatro.navui.sigtaskkit.reflection.publication;

import com.obsatro.navui.sigtaskkit.internals.Internal;
import com.obsatro.navui.sigtaskkit.managers.TaskKitManager;

final class TaskDependencies$InternalOrManagerResource implements ResourceInterface {
    final TaskDependencies taskDependencies;
    final Class<? extends TaskKitManager> managerInterface;
    final Class<? extends Internal> internalInterface;

    TaskDependencies$InternalOrManagerResource(final TaskDependencies taskDependencies,
            final Class<? extends TaskKitManager> managerInterface, final Class<? extends Internal> internalInterface) {
        this.taskDependencies = taskDependencies;
        // Exactly one of the two classes must be non-null. Both set or both null throws
        // IllegalArgumentException.
        if ((managerInterface != null && internalInterface != null)
                || (managerInterface == null && internalInterface == null)) {
            throw new IllegalArgumentException("Resource must be either internal or manager");
        }
        this.managerInterface = managerInterface;
        this.internalInterface = internalInterface;
    }

    @Override
    public final boolean isResourceAvailable() {
        if (this.managerInterface != null) { // Managers are always treated as available
            return true;

        } // Otherwise we need to ask the internal provider
        // The details come from registerInternalClass. An internal that was only named as a
        // manager's dependency and never registered makes this throw during ordering.
        final TaskDependencies$InterfaceDetails interfaceDetails = this.taskDependencies.interfaceDetailsByInternal
                .get(this.internalInterface);
        if (interfaceDetails == null) {
            throw new IllegalStateException("Querying for unknown Internal " + this.internalInterface.getSimpleName());
        }
        return this.taskDependencies.internalsProvider.canPublishInterface(interfaceDetails);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // One field is always null and adds 0. An internal gives 31 * (31 + hI), a manager gives
        // 961 + hM.
        result = prime * result + ((this.internalInterface == null) ? 0 : this.internalInterface.hashCode());
        result = prime * result + ((this.managerInterface == null) ? 0 : this.managerInterface.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TaskDependencies$InternalOrManagerResource other = (TaskDependencies$InternalOrManagerResource) obj;
        // Class objects are compared by identity, which matches the identity-based Class.hashCode
        // used above.
        if ((this.managerInterface != other.managerInterface) || (this.internalInterface != other.internalInterface)) {
            return false;
        }
        return true;
    }

}
