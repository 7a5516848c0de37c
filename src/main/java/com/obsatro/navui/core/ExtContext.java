package com.obsatro.navui.core;

/**
 * This interface should be implemented by all external contexts that are registered
 * using {@link ExtContextManager#addExtContext}.
 */
public interface ExtContext {

    /**
     * Returns a human readable description of the context.
     * @return the description of this context.
     */
    String getDescription();
}
