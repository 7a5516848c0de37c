/*
 * Maps the application's lifecycle state onto a condition that holds only while that state is
 * RUNNING. init registers with the state provider and then evaluates the current state at once, so
 * the flag is correct before the first change arrives. Listeners hear only of real transitions.
 */
package com.obsatro.navui.mobilepowersavingkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppStates$AppState;
import com.obsatro.navui.appkit.AppStates$AppStateObserver;
import com.obsatro.navui.appkit.AppStates$AppStateProvider;
import com.obsatro.navui.util.Log;

/**
 * Monitor for app state changes.
 */
public class AppStateMonitor extends AbstractConditionMonitor implements AppStates$AppStateObserver {

    private AppStates$AppStateProvider stateProvider;

    public AppStateMonitor(final AppContext context) {
        super(context);
        // The context must also implement AppStates$AppStateProvider, or this cast throws
        // ClassCastException.
        this.stateProvider = (AppStates$AppStateProvider) context;
    }

    @Override
    public void init() {
        stateProvider.registerObserver(this);
        // call the listener methods straight away
        this.onStateChanged(stateProvider.getCurrentState());
    }

    @Override
    public void shutdown() {
        stateProvider.unregisterObserver(this);
    }

    @Override
    public void onStateChanged(final AppStates$AppState state) {
        if (Log.debugEnabled) {
            new StringBuilder("state changed").append(state);
        }
        final boolean oldSatisfied = isSatisfied();
        // Any other state, and null, clears the condition.
        setSatisfied(state == AppStates$AppState.RUNNING);
        if (oldSatisfied != isSatisfied()) {
            notifyListeners();
        }
    }

    @Override
    public String toString() {
        return "AppStateMonitor state:" + isSatisfied();
    }
}
