package com.obsatro.reflectioncontext.connection;

/**
 * The shown implementation starts itself in its constructor, so stop() is always required.
 */
public interface NavKitLifecycleMonitor {
	
    /**
     * When a NavKitLifecycleMonitor has been started, the instance must be
     * explicitly stopped to terminate any waiting watchdog timers.
     */
	public void stop();
}
