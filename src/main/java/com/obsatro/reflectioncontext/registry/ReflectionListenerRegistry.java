package com.obsatro.reflectioncontext.registry;

/**
 * Registry for {@link ReflectionListener}s, allowing them to subscribe to and unsubscribe from
 * the Reflection framework.
 */
public interface ReflectionListenerRegistry
{
    /**
     * Subscribe the given {@code reflectionListener} to receive Reflection callbacks.
     * @param reflectionListener implementation of {@link ReflectionListener} to subscribe
     */
    void subscribe(ReflectionListener reflectionListener);

    /**
     * Unsubscribe the given {@code reflectionListener} from receiving further Reflection callbacks.
     * @param reflectionListener implementation of {@link ReflectionListener} to unsubscribe
     */
    void unsubscribe(ReflectionListener reflectionListener);

    /**
     * Gets the unique listener id, also referred to as 'handle' in the Reflection API.
     * @param reflectionListener
     * @return the unique listener id, also referred to as 'handle' in the Reflection API.
     */
    long getListenerId(ReflectionListener reflectionListener);

    /**
     * Returns a unique 16-bit id for the given {@link ReflectionListener}.
     * 
     * @param reflectionListener
     * @throws OutOfUniqueIdsException is thrown if no unique 16-bit id can be generated.
     */
    short getShortListenerId(ReflectionListener reflectionListener) throws OutOfUniqueIdsException;

    /**
     * Called on destroy; logs the {@link ReflectionListener}s that are still subscribed.
     */
    void destroy();

    /**
     * Set an additional listener at Reflection Context: The custom proxy listener is notified when
     * the Reflection proxies are created or recreated. It can add additional custom Reflection
     * proxies to the existing set of proxies.
     * @param setCustomProxyListener Set to null if not needed, or when not used anymore.
     */
    void setCustomProxyListener(SetCustomProxyListener setCustomProxyListener);
}
