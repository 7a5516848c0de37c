package com.obsatro.navcloud.client;

/**
 * Holds the one {@link ElapsedTimeProvider} every client uses. Until one is set, the JVM's
 * nanosecond clock is used.
 */
final class ElapsedTimeProviderHolder {

    private static final ElapsedTimeProvider DEFAULT = new ElapsedTimeProvider() {
        @Override
        public long getElapsedTimeMillis() {
            return System.nanoTime() / 1000000L;
        }
    };

    private static volatile ElapsedTimeProvider provider = DEFAULT;

    private ElapsedTimeProviderHolder() {
    }

    static void initialize(final ElapsedTimeProvider elapsedTimeProvider) {
        provider = elapsedTimeProvider == null ? DEFAULT : elapsedTimeProvider;
    }

    static ElapsedTimeProvider get() {
        return provider;
    }
}
