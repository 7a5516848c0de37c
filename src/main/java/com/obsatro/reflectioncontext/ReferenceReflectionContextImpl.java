/*
 * Builds and owns the one reflection context the application may have. The constructor wraps the
 * given NavKit connector and a new ReflectionConnector in a NavKitManager and starts connecting.
 * It then builds a listener registry on that manager, and a lifecycle watchdog and an interaction
 * object that both use the registry. A static flag refuses a second instance until destroy clears
 * it. destroy tears the parts down in a fixed order and then releases the flag, so a new context
 * can be created afterwards.
 */
package com.obsatro.reflectioncontext;

import app.log.Logger2;

import com.obsatro.reflectioncontext.connection.Connector;
import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitor;
import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitorImpl;
import com.obsatro.reflectioncontext.connection.NavKitManager;
import com.obsatro.reflectioncontext.connection.ReflectionConnector;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.ReflectionInteractionImpl;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistryImpl;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

public class ReferenceReflectionContextImpl implements ReferenceReflectionContext {
    private static boolean   instanceCreated               = false;
    private final DecoratorFactory            decoratorFactory;
    private final NavKitManager               navKitManager;
    private final NavKitLifecycleMonitor      lifecycleMonitor;
    private final ReflectionListenerRegistry  listenerRegistry;
    private final ReflectionInteraction       interaction;

    public ReferenceReflectionContextImpl(ReferenceReflectionContextSettings settings, Connector<?> navKitConnector) {
        Logger2.info("ReferenceReflectionContextImpl"); 

        // The flag is only set as the constructor's last step, so a constructor that throws before
        // then leaves it clear.
        if (instanceCreated) {
            throw new IllegalStateException("Only one instance of the ReferenceReflectionContext may be created per application. If you receive this exception, then you did not destroy the previous instance correctly.");
        }

        // Starts listening to Reflection connection.
        
        navKitManager = new NavKitManager(navKitConnector, new ReflectionConnector(settings.getReflectionConfig()));
        // Auto-reconnect is added while the manager is still disconnected, so its listener at once
        // gets an onDisconnected that only arms it; later disconnect notifications then trigger a
        // reconnect.
        navKitManager.setAutoReconnect(settings.isAutoReconnect());
        navKitManager.connect();

        // Create all other objects used internally by ReferenceReflectionContext
        decoratorFactory  = new DecoratorFactory(settings);
        // The registry is built on the manager after connect has been started, because connecting
        // completes later through listener callbacks.
        listenerRegistry  = new ReflectionListenerRegistryImpl(navKitManager, decoratorFactory);
        lifecycleMonitor  = new NavKitLifecycleMonitorImpl(listenerRegistry);
        interaction       = new ReflectionInteractionImpl(listenerRegistry);
        
        instanceCreated = true;
    }

    @Override
    public final void destroy() {
        Logger2.info("onDestroy");
        // The watchdog is stopped and the registry is destroyed before the connection is closed.
        // Auto-reconnect is removed before disconnect so the reconnect listener is no longer
        // registered when the link goes down.
        lifecycleMonitor.stop();
        decoratorFactory.reportLeakedLocationHandles();
        listenerRegistry.destroy();
        navKitManager.setAutoReconnect(false);
        navKitManager.disconnect();
        // Cleared only after teardown has finished, so a new context can then be constructed.
        instanceCreated = false;
        Logger2.info("onDestroy - Done");
    }

    @Override
    public final ReflectionListenerRegistry getListenerRegistry() {
        return listenerRegistry;
    }

    @Override
    public final ReflectionInteraction getInteraction() {
        return interaction;
    }
}
