/*
 * Immutable pair of version bounds, passed to the internals provider's canPublishInterface to
 * decide whether an internal can be published.
 */
package com.obsatro.navui.sigtaskkit.reflection.publication;

public final class TaskDependencies$InterfaceDetails {
    public final int minimumVersion;
    public final int maximumVersion;

    public TaskDependencies$InterfaceDetails(final int minimumVersion, final int maximumVersion) {
        this.minimumVersion = minimumVersion;
        this.maximumVersion = maximumVersion;
    }

}
