/*
 * Blocks and unblocks the app by acquiring and releasing the blocking state on the app context.
 * This only happens when that context also implements AppStates$AppStateBlocker. For any other
 * context both calls do nothing, so callers need not check what kind of context they have.
 */
package com.obsatro.navui.mobileappkit.blocker;

import com.google.common.base.Optional;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppStates$AppStateBlocker;

/**
 * Default implementation of {@link AppBlocker}.
 */
public class AppBlockerImpl implements AppBlocker {
    /**
     * Checked on every call rather than once at construction.
     */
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
        // An absent Optional means the context cannot block, and the call is silently skipped.
        final Optional<AppStates$AppStateBlocker> blocker = getBlocker();
        if (blocker.isPresent()) {
            blocker.get().acquireBlockingState();
        }
    }

    @Override
    public void unblockApp() {
        final Optional<AppStates$AppStateBlocker> blocker = getBlocker();
        // Skipped in the same way as blockApp when the context is not a blocker.
        if (blocker.isPresent()) {
            blocker.get().releaseBlockingState();
        }
    }

    private Optional<AppStates$AppStateBlocker> getBlocker() {
        // The instanceof check guards the cast, so the cast never throws.
        return appContext instanceof AppStates$AppStateBlocker ? Optional.of((AppStates$AppStateBlocker)appContext) : Optional.<AppStates$AppStateBlocker>absent();
    }
}
