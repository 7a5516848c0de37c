package com.obsatro.navui.initialization;

/**
 * Pairs a component with the thread its init() runs on. InitializerImpl creates one per
 * addInitializable call. Neither argument is checked for null.
 */
public final class InitializableWrapper {

    private final Initializable initializable;
    private final InitializableThreadPolicy threadPolicy;

    /**
     * @param initializable - {@link com.obsatro.navui.initialization.Initializable} which should
     *            be wrapped
     * @param threadPolicy - {@link com.obsatro.navui.initialization.InitializableThreadPolicy}
     *            which should be used to init() {@link com.obsatro.navui.initialization.Initializable}
     */
    public InitializableWrapper(final Initializable initializable, final InitializableThreadPolicy threadPolicy) {
        this.initializable = initializable;
        this.threadPolicy = threadPolicy;
    }

    public final Initializable getInitializable() {
        return initializable;
    }

    public final InitializableThreadPolicy getThreadPolicy() {
        return threadPolicy;
    }
}
