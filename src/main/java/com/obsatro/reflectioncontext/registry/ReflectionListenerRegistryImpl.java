/*
 * Keeps one proxy handler per Reflection interface and routes each listener subscription to the
 * first proxy that accepts it. The constructor builds the proxies with no framework, so listeners
 * can subscribe before any connection exists. On each onConnected, the listener lists of the
 * current proxies are saved in order, the whole proxy list is rebuilt against the new framework,
 * and the saved lists are re-added to the new proxies by position. subscribe and unsubscribe post
 * their work to a Handler created on the constructing thread, while findProxy and the connector
 * callbacks enforce that thread through checkThread. An optional SetCustomProxyListener can append
 * extra proxies, both when it is set and on every rebuild.
 */
package com.obsatro.reflectioncontext.registry;

import android.content.res.Resources;
import android.os.Handler;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflectioncontext.connection.Connector;
import com.obsatro.reflectioncontext.connection.ConnectorListener;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements the {@link ReflectionListenerRegistry} API
 */
public class ReflectionListenerRegistryImpl implements ReflectionListenerRegistry
{

    /**
     * This stays null until the first onConnected, and setCustomProxyListener passes it as it
     * stands, so custom proxies may be built with a null framework.
     */
    ReflectionFramework framework;

    /**
     * createProxies consults this on every rebuild, so a listener that is set once keeps adding
     * its proxies after each reconnection.
     */
    private SetCustomProxyListener customProxyListener;
    /**
     * Order matters here: findProxy picks the first accepting proxy, and onConnected pairs saved
     * listener lists with the new proxies by index.
     */
    final ArrayList<AbstractProxyReflectionHandler<?>> proxies 
    = new ArrayList<AbstractProxyReflectionHandler<?>>();

    /**
     * Handler is created during class construction, and is reused for all calls after
     */
    private final Handler handler;
    
    /**
     * Data used for thread validation: the registry must only be accessed from the thread that
     * created it.
     */
    private final long threadId;
    /**
     * Kept only for the error message in checkThread.
     */
    private final String threadName;  
    private final DecoratorFactory decoratorFactory;

    public ReflectionListenerRegistryImpl(final Connector<ReflectionFramework> connector,
            final DecoratorFactory decoratorFactory)
    {
        this.decoratorFactory = decoratorFactory;
        // Records the constructing thread, which checkThread later compares against.
        this.threadId = Thread.currentThread().getId();
        this.threadName = Thread.currentThread().getName();
        // The no-argument Android Handler binds to the current thread's Looper, so runnables
        // posted by subscribe and unsubscribe run on this constructing thread and their findProxy
        // calls pass checkThread; construction therefore needs a thread that has a Looper.
        this.handler = new Handler();
        // Proxies built with a null framework hold subscriptions made before the connection, and
        // their listeners are carried into the rebuilt proxies on onConnected.
        this.createProxies(null /* no framework hooked up to this ReflectionContext yet */, decoratorFactory);

        connector.addListener(new ConnectorListener()
        {
            @Override
            public final void onConnected()
            {
                Logger2.verbose("onConnected");
                checkThread();
                // The field takes the connection object before the null check below, so it is
                // overwritten even when that object is null.
                framework = connector.getConnectionObject();
                decoratorFactory.clearLocationHandles();
                final ReflectionFramework framework = connector
                        .getConnectionObject();
                Logger2.verbose("Start recreation of the Reflection proxies");
                // With no framework, the old proxies and their listeners are left in place
                // untouched.
                if (framework == null)
                {
                    Logger2.warning("Unable to recreate Reflection proxies " +
                            "because ReflectionFramework is null");
                }
                else
                {
                	// Save the listeners of the current proxies, then re-add them to the recreated ones
                	final LinkedBlockingQueue<ArrayList<ReflectionListener>> queue = 
                	      new LinkedBlockingQueue<ArrayList<ReflectionListener>>();
                	 
                    try
                    {
                    	Logger2.verbose("Saving %d existing Reflection proxies", proxies.size());
						// One list per proxy is queued in proxy order, so the queue's nth entry
						// belongs to the nth proxy.
						for (AbstractProxyReflectionHandler<?> handler : proxies)
						{
							queue.put(handler.getAllListeners2());
						}
					} 
					catch (InterruptedException e)
					{
						Logger2.error("Unexpected InterruptedException, did not complete restoring of existing Reflection proxies");
					}

                    // This clears and refills proxies, including any custom ones, so the new list
                    // must come out in the same order as the old one for the positional restore
                    // below to match listeners to the right interface.
                    createProxies(framework, decoratorFactory);
					
                    try
                    {
                    	Logger2.verbose("Restoring %d Reflection proxies", queue.size());
						for (AbstractProxyReflectionHandler<?> reflectionHandler : proxies)
						{
							// take returns the lists in the order they were put and pairs them
							// with proxies by index; for example, the third saved list goes to the
							// third new proxy.
							ArrayList<ReflectionListener> listeners = queue.take();
							for (ReflectionListener listener : listeners)
							{
								// A listener is re-added only if the new proxy at that position
								// accepts it; a rejected one is not carried over.
								if (reflectionHandler.registerListener(listener))
								{
									reflectionHandler.addListener(listener);
								}
							}
						}
					}
					catch (InterruptedException e)
					{
						Logger2.error("Unexpected InterruptedException, did not complete restoring of existing Reflection proxies");
					}
                }
            }

            @Override
            public final void onDisconnected()
            {
                Logger2.verbose("onDisconnected");
                // Only the thread check runs here; the proxies and their listeners are kept for
                // the next onConnected.
                checkThread();
            }
        });
    }

    final void checkThread()
    {
        // This compares thread ids, not names, and any other thread gets an
        // IllegalThreadStateException that names both threads.
        if (Thread.currentThread().getId() != this.threadId)
        {
            throw new IllegalThreadStateException("The ReferenceReflectionContext"
                    + " is not thread safe. "
                    + "Please access it from one thread only. "
                    + "Created from thread \""
                    + this.threadName
                    + "\", "
                    + "accessing from thread \""
                    + Thread.currentThread().getName()
                    + "\"");
        }
    }

    /**
     * It always discards the current proxies first, so calling it loses their listeners unless the
     * caller saved them, as onConnected does.
     */
    final void createProxies(ReflectionFramework framework, DecoratorFactory decoratorFactory)
    {
        this.proxies.clear();
        this.proxies.add(new ProxyDrivingContextInfoMale(framework, decoratorFactory));
        this.proxies.add(new ProxyLocationInfoMale(framework, decoratorFactory));
        this.proxies.add(new ProxyRouteInfoMale(framework, decoratorFactory));
        this.proxies.add(new ProxyMapSelectionMale(framework, decoratorFactory));
        this.proxies.add(new ProxyNavKitLifecycleMale(framework, decoratorFactory));
        this.proxies.add(new ProxyPositionSimulationMale(framework, decoratorFactory));
        this.proxies.add(new ProxyTrafficInfoMale(framework, decoratorFactory));
        this.proxies.add(new ProxyRouteConstructorMale(framework, decoratorFactory));
        this.proxies.add(new ProxyRouteMale(framework, decoratorFactory));
        this.proxies.add(new ProxyServicesAuthenticationMale(framework, decoratorFactory));
        this.proxies.add(new ProxyServicesAuthorizationMale(framework, decoratorFactory));
        this.proxies.add(new ProxySetting2Male(framework, decoratorFactory));
        this.proxies.add(new ProxyItineraryMale(framework, decoratorFactory));
        this.proxies.add(new ProxySearchLoggingMale(framework, decoratorFactory));
        this.proxies.add(new ProxyPropertyMale(framework, decoratorFactory));
        this.proxies.add(new ProxyFreeTextSearchMale(framework, decoratorFactory));
        this.proxies.add(new ProxyPoiCategoryInfoMale(framework, decoratorFactory));
        this.proxies.add(new ProxyVehicleProfileMale(framework, decoratorFactory));
        this.proxies.add(new ProxyContentProvisioningFemale(framework, decoratorFactory));        

        // Custom proxies are appended after the built-in ones, which keeps the built-in order the
        // same across rebuilds.
        if (this.customProxyListener != null)
        {
            this.addProxies(this.customProxyListener.onAddProxies(framework, decoratorFactory));
        }

        Logger2.verbose("Created a total of %d ReflectionHandler proxies", this.proxies.size());
    }

    @Override
    public final void subscribe(final ReflectionListener reflectionListener)
    {
        if (reflectionListener == null)
        {
            throw new IllegalArgumentException("reflectionListener cannot be null");
        }
        else
        {
            // Subscription is deferred to the handler's thread, so the listener is added after
            // this method returns; the null check above runs at once, on the caller's thread.
            this.handler.post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // If no proxy accepts the listener, Resources.NotFoundException is
                            // thrown inside the posted runnable rather than in subscribe's caller.
                            findProxy(reflectionListener).addListener(reflectionListener);
                        } 
                    }
            );
        }
    }

    @Override
    public final long getListenerId(ReflectionListener reflectionListener)
    {
        // Unlike subscribe, this runs synchronously and checks the thread; the id comes from
        // whichever proxy accepts the listener.
        return this.findProxy(reflectionListener).getUniqueId(reflectionListener);
    }

    @Override
    public final short getShortListenerId(ReflectionListener reflectionListener)
                                            throws OutOfUniqueIdsException
    {
        // Works like getListenerId and lets OutOfUniqueIdsException from the proxy reach the
        // caller.
        return this.findProxy(reflectionListener).getWrappingUniqueId(reflectionListener);
    }

    @Override
    public final void unsubscribe(final ReflectionListener reflectionListener)
    {
        if (reflectionListener == null)
        {
            throw new IllegalArgumentException("reflectionListener cannot be null");
        }
        else
        {
            this.handler.post(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Mirrors subscribe: removal happens later, on the handler's thread.
                            findProxy(reflectionListener).removeListener(reflectionListener);
                        } 
                    }
            );
        }
    }

    final AbstractProxyReflectionHandler<?> findProxy(ReflectionListener reflectionListener)
    {
        if (reflectionListener == null)
        {
            throw new IllegalArgumentException("reflectionListener cannot be null");
        }

        // Perform thread check once all input is verified
        checkThread();

        // registerListener serves as the acceptance test, and the first proxy returning true wins,
        // so list order decides when two proxies accept the same listener.
        for (AbstractProxyReflectionHandler<?> proxy : this.proxies)
        {
            if (proxy.registerListener(reflectionListener))
            {
                return proxy;
            }
        }
        // Reached when no proxy, built-in or custom, accepts the listener's type.
        throw new Resources.NotFoundException(
                "No Reflection proxy exists for the given Reflection listener "
                        + reflectionListener.getClass().getSimpleName());
    }

    @Override
    public final void destroy()
    {
        int totalListeners = 0;
        // This only reports; no listener is removed and the proxies stay as they are.
        for (AbstractProxyReflectionHandler<?> proxy : this.proxies)
        {
            ArrayList<ReflectionListener> allListeners = proxy.getAllListeners2();
            for(ReflectionListener listenerName: allListeners)
            {
                // Logs the listener's class name, not an instance id, so two listeners of the same
                // class appear as two identical lines.
                Logger2.info(listenerName.getClass().getCanonicalName());
            }
            totalListeners += allListeners.size();
        }
        
        // The count is summed across all proxies, so a warning appears whenever at least one
        // listener is still subscribed.
        if (totalListeners > 0)
        {
            Logger2.warning("During onDestroy there were still %d ReflectionListeners subscribed",
                    totalListeners);
        }
        else
        {
            Logger2.verbose("No ReflectionListeners were still subscribed before onDestroy");
        }
    }

    @Override
    public final void setCustomProxyListener(SetCustomProxyListener customProxyListener)
    {
        // A null argument only clears the field; proxies added earlier stay in the list until the
        // next rebuild.
        this.customProxyListener = customProxyListener;
        if (this.customProxyListener != null)
        {
            // Let the listener add its custom proxies right away.
            // Note: the ReflectionFramework may still be null here
            this.addProxies(this.customProxyListener.onAddProxies(this.framework, this.decoratorFactory));
        }
    }

    private void addProxies(final List<AbstractProxyReflectionHandler<?>> customProxies)
    {
        // Null or empty lists from the custom listener are ignored.
        if (customProxies == null || customProxies.size() == 0)
            return;

        // Make sure we do not get duplicates
        for (AbstractProxyReflectionHandler<?> customProxy : customProxies)
        {
            // contains uses equals, so a proxy equal to one already present is skipped; if
            // setCustomProxyListener is called twice with a listener that returns the same
            // instances, they are added once.
            if (!this.proxies.contains(customProxy))
            {
                this.proxies.add(customProxy);
            }
        }
    }
}
