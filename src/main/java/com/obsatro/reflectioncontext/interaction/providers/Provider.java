package com.obsatro.reflectioncontext.interaction.providers;

/**
 * Interface which defines provider functions.
 */
public interface Provider
{
    /**
     * Send unsubscribe
     */
    public void unsubscribe ();
}
