/*
 * Maps each LifeCycle value to a new manager of its kind, so DOWNLOAD_CHECKUP gives a fresh
 * DownloadLifecycleManager on every call.
 */
package com.obsatro.navui.mobileappkit.lifecycle;

/**
 * Creates a new lifecycle manager for the given lifecycle.
 */
public final class LifecycleManagerFactory {

    private LifecycleManagerFactory() {
    }

    public static LifecycleManager create(final LifecycleManager.LifeCycle lifeCycle) {
        switch (lifeCycle) {
            case DOWNLOAD_CHECKUP:
                return new DownloadLifecycleManager();
            default:
                // Reached only by a LifeCycle value that has no case here.
                throw new IllegalArgumentException("Unknown lifecycle " + lifeCycle);
        }
    }
}
