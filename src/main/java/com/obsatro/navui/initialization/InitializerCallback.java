package com.obsatro.navui.initialization;

/**
 * InitializerImpl delivers only the final state, COMPLETE or CANCELED, on the main thread.
 */
public interface InitializerCallback {

    /**
     * Method will be invoked every time Initializer change its state.
     *
     * @param state new Initializer state
     */
    void onInitializerStateChange(Initializer.State state);
}
