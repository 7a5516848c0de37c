/*
 * Passes registration, unregistration and channel binding straight to one ReflectionFramework that
 * it creates itself. The only thing it adds is a terminated flag, which isTerminated reports once
 * terminate has begun.
 */
package com.obsatro.navui.sigtaskkit.reflection;

import com.obsatro.reflection2.ReflectionChannel;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

/**
 * Wraps one reflection framework and remembers whether it was terminated.
 */
final class ReflectionFrameworkWrapper implements ReflectionFrameworkInterface {

    /**
     * Each wrapper has one framework, created with the wrapper and handed out by
     * getWrappedReflectionFramework to code that needs it directly.
     */
    private final ReflectionFramework framework = new ReflectionFramework();

    /**
     * Volatile, so a thread other than the one calling terminate sees the flag without locking.
     */
    private volatile boolean terminated;

    @Override
    public ReflectionFramework getWrappedReflectionFramework() {
        return framework;
    }

    @Override
    public boolean registerInterface(final int interfaceId, final int interfaceSide, final Class<?> proxyClass,
            final ReflectionHandler handler) {
        return framework.registerInterface(interfaceId, interfaceSide, proxyClass, handler);
    }

    @Override
    public boolean unregisterInterface(final int interfaceId, final int interfaceSide) {
        return framework.unregisterInterface(interfaceId, interfaceSide);
    }

    @Override
    public boolean bindChannel(final ReflectionChannel channel) {
        return framework.bindChannel(channel);
    }

    @Override
    public void terminate() {
        // Set first, so packets decoded meanwhile are dropped rather than dispatched.
        terminated = true;
        framework.term();
    }

    @Override
    public boolean isTerminated() {
        return terminated;
    }
}
