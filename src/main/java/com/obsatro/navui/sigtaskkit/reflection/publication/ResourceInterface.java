/*
 * Lets ResourceDependencies ask any resource whether it is currently available.
 */
package com.obsatro.navui.sigtaskkit.reflection.publication;

public interface ResourceInterface {
    public boolean isResourceAvailable();
}
