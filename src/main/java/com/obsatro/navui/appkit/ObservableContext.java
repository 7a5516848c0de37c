package com.obsatro.navui.appkit;

/**
 * The {@code ObservableContext} interface defines methods to check the status of the AppContext, and
 * it allows others to register as listener for callbacks when the AppContext becomes ready or not.
 * 
 */
public interface ObservableContext {

    /**
     * Initializes this context.
     * @param context the application base context.
     */
    void initialize(AppContext context);

    /**
     * Perform shutdown sequence.
     */
    void shutdown();

    /**
     * Use this method to synchronously determine if AppContext is ready or not.
     * @return true if context is currently available, false otherwise.
     */
    boolean isReady();

    /**
     * This interface contains the callbacks for status of the app context. Implement this interface
     * and register as a listener to be notified of the status via the callback methods.
     */
    public interface ContextStateListener {

        /**
         * This method is called when the context becomes ready.
         */
        void onContextReady();

        /**
         * This method is called when the context is lost.
         */
        void onContextLost();

    }

    /**
     * This method is used to add a context state listener.
     * @param listener the listener will receive callbacks when the context is ready or not.
     */
    void addContextStateListener(ContextStateListener listener);

    /**
     * This method is used to remove a registered context state listener.
     * @param listener the listener will not receive callbacks when the context is ready or not.
     */
    void removeContextStateListener(ContextStateListener listener);
}
