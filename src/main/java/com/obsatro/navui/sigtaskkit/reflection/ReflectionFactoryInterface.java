/*
 * Declares one creation method for each reflection object the task kit needs. The methods return
 * interfaces or base types, so callers never name concrete classes. ReflectionFactory implements
 * it and is the instance that getReflectionFactory returns.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.publication.InterfacePublication;

/**
 * Factory for the Reflection objects used by the task kit.
 */

public interface ReflectionFactoryInterface {

    ReflectionFrameworkInterface createReflectionFramework();

    /**
     * ReflectionFactory passes requiredConnectionCount unchanged to the SimpleReflectionClient
     * constructor.
     */
    SimpleReflectionClient createReflectionClient(
            final ReflectionExecutor aReflectionExecutor, final int requiredConnectionCount);

    /**
     * The channel ReflectionFactory builds here must be created on socketThreadExecutor's thread.
     */
    ReflectionActiveSocketChannel createActiveSocketChannel(
            final ReflectionFrameworkInterface reflectionFramework, final ReflectionExecutor socketThreadExecutor);

    InterfacePublication createInterfacePublication(
            final ReflectionFrameworkInterface reflectionFramework);

    AuthenticationHandler createAuthenticationHandler(final ReflectionFrameworkInterface reflectionFramework,SimpleReflectionClient$ReflectionConfig reflectionConfig);

    ReflectionExecutorService createReflectionExecutorService(final String aName);

    ActiveSocketInterface createActiveSocket(final boolean aVerbose);

}
