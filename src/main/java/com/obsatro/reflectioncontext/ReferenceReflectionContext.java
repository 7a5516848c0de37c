package com.obsatro.reflectioncontext;

import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Callers must call destroy() once they are done. The shown implementation refuses to create a
 * second instance until the previous one has been destroyed.
 */
public interface ReferenceReflectionContext {
    /**
     * Retrieve a corresponding {@link ReflectionInteraction}
     * @return an instance of {@link ReflectionInteraction}
     */
    public ReflectionInteraction getInteraction();
    
    /**
     * Proper cleanup of the context. Terminates the connection with the NavKit and removes every registered listeners. This's important to call this function when we are done with the context
     */
    public void destroy();
    
    /**
     * Returns an instance of {@link ReflectionListenerRegistry} to 
     * subscribe/unsubscribe listeners 
     * @return an instance of {@link ReflectionListenerRegistry}
     */
    public ReflectionListenerRegistry getListenerRegistry();
}
