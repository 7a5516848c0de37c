/*
 * Callback that is handed the new AppStates$AppState value when a state change is reported.
 */
package com.obsatro.navui.appkit;

public interface AppStates$AppStateObserver {

    void onStateChanged(AppStates$AppState newState);
}
