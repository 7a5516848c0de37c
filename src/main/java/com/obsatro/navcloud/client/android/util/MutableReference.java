package com.obsatro.navcloud.client.android.util;

/**
 * A one level wrapper around reference type. This type should be used with care
 * as it introduces possible mutability aspects to the code and can produce
 * abuse in the code.
 */
public class MutableReference<T> {
    /**
     * Holds the single wrapped value. It may be null and can be replaced at any time through
     * setReference.
     */
    private T ref;

    /**
     * Starts out holding null.
     */
    public MutableReference() {
        this(null);
    }

    /**
     * Sets the internal reference.
     * 
     * @param ref
     *            The internal reference.
     */
    public MutableReference(T ref) {
        this.ref = ref;
    }

    /**
     * Gets the internal reference.
     * 
     * @return The internal reference.
     */
    public T getReference() {
        return ref;
    }

    /**
     * Sets the internal reference.
     * 
     * @param ref
     *            The new internal reference.
     */
    public void setReference(T ref) {
        this.ref = ref;
    }
}
