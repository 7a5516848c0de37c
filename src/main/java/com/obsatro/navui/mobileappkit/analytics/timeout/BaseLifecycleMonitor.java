/*
 * Provides a lifecycle monitor whose start, stop and shutdown calls do nothing except refuse use
 * after shutdown, so subclasses call super first to inherit that guard.
 */
package com.obsatro.navui.mobileappkit.analytics.timeout;

/**
 * BaseLifecycleMonitor
 * @param <T> Class type of Timeoutable object associated with LifecycleMonitor
 */
public class BaseLifecycleMonitor<T> implements LifecycleMonitor<T> {

    private boolean isShutdown = false;

    @Override
    public void onStart(final T timeoutable) {
        checkNotShutdown();
    }

    @Override
    public void onStop(final T timeoutable) {
        checkNotShutdown();
    }

    @Override
    public void shutdown() {
        checkNotShutdown();
        // Set only after the check passes, so a second shutdown call throws.
        isShutdown = true;
    }

    private void checkNotShutdown() {
        if (isShutdown) {
            throw new IllegalStateException("Controller was shutdown. Can't use the object");
        }
    }
}
