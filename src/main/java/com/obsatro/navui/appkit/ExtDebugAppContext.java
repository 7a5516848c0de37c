package com.obsatro.navui.appkit;

/**
 * Contract for an ExtAppContext with debugging capabilities.
 */
public interface ExtDebugAppContext extends ExtAppContext {

    /**
     * Triggered when a tool decides to send a test command to the registered extAppContext.
     * 
     * @param theCommand The command to execute.
     */
    public abstract void executeCommand(final String theCommand);
}
