package com.obsatro.navui.mobileappkit.blocker;

import com.google.a.a.av;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppStates$AppStateBlocker;

/**
 * Default implementation of {@link AppBlocker}.
 */
public class AppBlockerImpl implements AppBlocker {
    private final AppContext appContext;

    /**
     * Creates {@code AppBlockerImpl}.
     *
     * @param appContext the application context from which to get the {@link AppStateBlocker}
     */
    public AppBlockerImpl(final AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void blockApp() {
        final av<AppStates$AppStateBlocker> blocker = getBlocker();
        // When appContext does not implement AppStateBlocker, nothing happens and no error is
        // raised.
        if (blocker.b()) {
            blocker.c().acquireBlockingState();
        }
    }

    @Override
    public void unblockApp() {
        final av<AppStates$AppStateBlocker> blocker = getBlocker();
        if (blocker.b()) {
            blocker.c().releaseBlockingState();
        }
    }

    private av<AppStates$AppStateBlocker> getBlocker() {
        // The cast runs only after the instanceof check, so a context that is not an
        // AppStateBlocker never causes a ClassCastException.
        return appContext instanceof AppStates$AppStateBlocker ? av.b((AppStates$AppStateBlocker)appContext) : av.<AppStates$AppStateBlocker>e();
    }
}
