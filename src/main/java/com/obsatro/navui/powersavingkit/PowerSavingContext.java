package com.obsatro.navui.powersavingkit;

import com.obsatro.navui.appkit.ObservableContext;

/**
 * The PowerSavingContext provides the infrastructure for power saving.
 *
 *
 */
public interface PowerSavingContext extends ObservableContext {

    /** Class name of this context. */
    public final static String className = PowerSavingContext.class.getName();

    /**
     * Request permission to shutdown for the client.
     * @param clientClass   the class requesting the shutdown lock
     * @return a shutdown lock for the client
     */
    ShutdownLock requestLock(Class<?> clientClass);

    /**
     * Release a previously requested shutdown lock.
     * @param shutdownLock the lock to be released
     */
    void releaseLock(ShutdownLock shutdownLock);

}
