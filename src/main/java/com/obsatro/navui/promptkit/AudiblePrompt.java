package com.obsatro.navui.promptkit;

/**
 * This interface provide the basic functionality for all audible promptings which are controlled by a central audio policy.
 *
 */
public interface AudiblePrompt {

    /**
     * Initialize the prompt module by registering itself on the central audio policy resource management.
     * This prompt can now request permission to play.
     */
    public void initialize();

    /**
     * Releases the prompt module by unregistering itself from the central audio policy resource management.
     * This prompt can no longer request nor assume permission to play.
     */
    public void release();
}
