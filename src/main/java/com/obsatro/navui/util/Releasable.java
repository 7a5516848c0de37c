package com.obsatro.navui.util;

/**
 * Provides a hook for releasing resources.
 *
 */
public interface Releasable
{
    /**
     * Call this method to release resources used by implementing class.
     * <p>
     * Once object was released, it have to recreated again if need to use functionality of particular instance.
     * <p>
     * Failing to call this method may result of resources used by instance will not be released.
     */
    void release();
}
