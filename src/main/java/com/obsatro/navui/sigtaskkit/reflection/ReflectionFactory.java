/*
 * Provides the single factory that builds the task kit's reflection objects. Each create method
 * returns the concrete class behind an interface or base type. The constructor is private and the
 * one instance is read through the synchronized getReflectionFactory, so callers such as
 * ReflectionControl reach these objects only through ReflectionFactoryInterface.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.authentication.AuthenticationHandler;
import com.obsatro.reflection2.publication.InterfacePublication;

public final class ReflectionFactory implements ReflectionFactoryInterface {

    private ReflectionFactory(){}

    @Override
    public final ReflectionFrameworkInterface createReflectionFramework() {
        return new ReflectionFrameworkWrapper();
    }

    @Override
    public final SimpleReflectionClient createReflectionClient(final ReflectionExecutor aReflectionExecutor, final int requiredConnectionCount) {
        return new SimpleReflectionClient(aReflectionExecutor,requiredConnectionCount);
    }

    @Override
    public final ReflectionActiveSocketChannel createActiveSocketChannel(final ReflectionFrameworkInterface reflectionFramework, final ReflectionExecutor socketThreadExecutor) {
        // The NavActiveSocketChannel constructor asserts that it runs on the executor thread, so
        // call this from socketThreadExecutor's thread.
        return new NavActiveSocketChannel(reflectionFramework, socketThreadExecutor);
    }

    @Override
    public final InterfacePublication createInterfacePublication(final ReflectionFrameworkInterface reflectionFramework) {
        return new InterfacePublication(reflectionFramework.getWrappedReflectionFramework());
    }

    @Override
    public final AuthenticationHandler createAuthenticationHandler(final ReflectionFrameworkInterface reflectionFramework, final SimpleReflectionClient$ReflectionConfig reflectionConfig) {
        // Authentication parameters and token come straight from the config, and the last argument
        // is fixed at true for every handler made here.
        return new AuthenticationHandler(reflectionFramework.getWrappedReflectionFramework(),reflectionConfig.authParams, reflectionConfig.token, true);
    }

    @Override
    public final ReflectionExecutorService createReflectionExecutorService(final String aName) {
        return new ReflectionThreadPoolExecutor(aName);
    }

    @Override
    public final ActiveSocketInterface createActiveSocket(final boolean aVerbose) {
        return new ActiveSocketWrapper(aVerbose);
    }

    /**
     * Return the instance of the ReflectionFactoryInterface class.
     *
     * @return ReflectionFactoryInterface instance.
     */
    public static synchronized ReflectionFactoryInterface getReflectionFactory() {
        return instance;
    }

    /**
     * Set when the class loads. Only this class could change it and no method here does, so
     * getReflectionFactory always returns this same instance.
     */
    private static ReflectionFactoryInterface instance = new ReflectionFactory();
}
