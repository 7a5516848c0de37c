/*
 * Lets observers register and unregister, and returns the current AppStates$AppState when asked.
 */
package com.obsatro.navui.appkit;

public interface AppStates$AppStateProvider {

    void registerObserver(AppStates$AppStateObserver observer);

    void unregisterObserver(AppStates$AppStateObserver observer);

    AppStates$AppState getCurrentState();
}
