package com.obsatro.navui.sigtaskkit.utils;

/**
 * Hands out the one system time provider of the process.
 */
public final class SystemTimeProviderFactory {

    private static SystemTimeProvider systemTimeProvider;

    private SystemTimeProviderFactory() {
    }

    public static synchronized SystemTimeProvider getSystemTimeProvider() {
        if (systemTimeProvider == null) {
            systemTimeProvider = new SigSystemTimeProvider();
        }
        return systemTimeProvider;
    }
}
