package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import java.util.List;

/**
 * Adds proxies of further Reflection interfaces to the registry; asked each time the registry
 * creates its proxies.
 */
public interface SetCustomProxyListener {

    /**
     * @param framework the framework the proxies register with; null while not connected
     * @param decoratorFactory decorates the proxies' peers
     * @return the proxies to add, or null for none
     */
    List<AbstractProxyReflectionHandler<?>> onAddProxies(ReflectionFramework framework, DecoratorFactory decoratorFactory);
}
