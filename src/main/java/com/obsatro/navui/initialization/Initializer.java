package com.obsatro.navui.initialization;

/**
 * States move from NEW to RUNNING after startInitialization, and end in COMPLETE or CANCELED.
 * Components are initialized one at a time, in the order they were added. isRunning() stays true
 * after completion or cancellation, so an initializer cannot be restarted.
 */
public interface Initializer {

    /** Initializer initialization states */
    public static enum State {
        /** The initializer was created, nothing more. */
        NEW,
        /** Initializer started, initialization is running. */
        RUNNING,
        /** Initializer initialization completed. */
        COMPLETE,
        /** initialization has been stopped. */
        CANCELED
    }

    /**
     * Method initialize all adapters.
     * Should be called only in the case when
     * isRunning() == false
     *
     * @param callback an object to be called back
     * with the final initializer state
     */
    void startInitialization(InitializerCallback callback);

    /**
     * Method add adapter to the initialization queue for one time initialization.
     * Should be called only in the case when
     * isRunning() == false
     *
     * @param initializable adapter, which needs to be initialized.
     * @param policy defines the thread on witch adapter will be initialized
     */
    void addInitializable(Initializable initializable, InitializableThreadPolicy policy);

    /**
     * Method returned true if initialization has been started otherwise false.
     *
     * @return true if initialization has been started
     * otherwise false.
     */
    boolean isRunning();

    /**
     * All initialized adapters will be shut-downed and all not initialized adapters will not
     * be initialized.
     */
    void cancel();
}
