package com.obsatro.navui.appkit;

/**
 * This class is an empty holder; the AppStates$ types carry the state API.
 */
public class AppStates {

    /**
     * There are only two states, and they are published through AppStates.AppStateProvider.
     */
    public enum AppState {
        BLOCKED, RUNNING
    }

    /**
     * acquireBlockingState and releaseBlockingState are the two operations on the blocking state.
     */
    public interface AppStateBlocker {
        public void acquireBlockingState();

        public void releaseBlockingState();
    }

    public interface AppStateObserver {

        /**
         * This receives the new state after a change and is registered through
         * AppStates.AppStateProvider.
         */
        void onStateChanged(AppStates.AppState newState);
    }

    public interface AppStateProvider {

        /**
         * Registered observers receive onStateChanged, and getCurrentState reads the present state.
         */
        void registerObserver(AppStates.AppStateObserver observer);

        void unregisterObserver(AppStates.AppStateObserver observer);

        AppStates.AppState getCurrentState();
    }
}
