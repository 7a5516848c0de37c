package com.obsatro.navui.sigspeechappkit.extensions.helpers;

/**
 * wrapper for resource which provides methods to check whether certain resource
 * is under wrapper and to release wrapped resource.
 */
public abstract class ResourceWrapper<T> {

    /**
     * May be null. Subclasses decide how it is freed in release().
     */
    protected T resource;

    /**
     * Constructs wrapper for given resource.
     *
     * @param resource
     *     resource which is to be wrapped.
     */
    public ResourceWrapper(T resource) {
        super();
        // Stored as given, and no null check is made.
        this.resource = resource;
    }

    /**
     * Returns the reference to wrapped resource.
     *
     * @return reference to wrapped resource
     */
    public T getResource() {
        return resource;
    }

    /**
     * Checks whether the resource for given reference is wrapped in this {@link ResourceWrapper} object.
     *
     * @param resourceReference
     *     reference to resource to be checked for.
     *
     * @return {@code true} if resource for given reference is wrapped
     *     by this object, {@code false} otherwise.
     */
    public boolean isWrapping(Object resourceReference) {
        // Identity comparison. A different object that is equal by equals() does not count as
        // wrapped.
        return resource == resourceReference;
    }

    /**
     * release resource.
     */
    public abstract void release();
}
