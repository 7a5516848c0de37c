package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * Layer that handle listeners.
 */
public abstract class BaseProvider <T extends BaseListener> implements Provider
{
    protected final ReflectionListenerRegistry reflectionListenerRegistry;
    protected final T listener;
    /**
     * Starts true so callbacks reach the listener as soon as the subclass subscribes. Only
     * unsubscribe clears it, and it is never set back.
     */
    protected boolean isListenerSubscribed = true;
    /**
     * Guards unregister so that repeated unsubscribe calls reach the registry only once. An
     * example is onFail followed by a ProviderContainer call.
     */
    private boolean isUnregistered = false;
    
    /**
     * Construct the class.
     * 
     * @param reflectionListenerRegistry - registry to handle listeners and routed messages.
     * @param listener                   - a high-level listener to forward messages to.
     */
    public BaseProvider (ReflectionListenerRegistry reflectionListenerRegistry, T listener)
    {
        if (reflectionListenerRegistry == null)
            throw new IllegalArgumentException("reflectionListenerRegistry cannot be null");
        if (listener == null)
            throw new IllegalArgumentException("Listener cannot be null");
        
        this.reflectionListenerRegistry = reflectionListenerRegistry;
        this.listener = listener;
    }
    
    /**
     * Unregisters this provider from the registry.
     */
    protected abstract void unregister ();
    
    /**
     * In the case when listener is subscribed, call the listener's method onFail and unsubscribe.
     * 
     * @param reason - the reason (why onFail was called)
     */
    protected void onFail (String reason)
    {
        // Only the first failure is forwarded. After that the listener is unsubscribed and later
        // failures are dropped.
        if (isListenerSubscribed)
        {
            listener.onFail(reason);
            unsubscribe();
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////
    // Provider implementation
    //////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void unsubscribe ()
    {
        // Cleared on every call, even when unregister already ran, so onFail stops forwarding
        // either way.
        isListenerSubscribed = false;
        if (!isUnregistered)
        {
            unregister();
            isUnregistered = true;
        }
    }
    
    /**
     * Send unsubscribe if the subscription type is Subscription.UNSUBSCRIBE
     * 
     * @param subscription - the subscription type.
     */
    protected void handleSubscriptionResult (Subscription subscription)
    {
        // Any other value, including null, leaves the subscription as it is.
        if (subscription == Subscription.UNSUBSCRIBE)
            unsubscribe();
    }
    
    /**
     *  Check provider's listener and listener.
     *  
     *  @return if provider's listener and listener are equals.
     */
    public boolean listenerEquals (BaseListener listener)
    {
        // Identity comparison, so an equal but distinct listener instance does not match.
        return (this.listener == listener);
    }
}
