package com.obsatro.navui.mobileappkit.lifecycle.util;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.lifecycle.library.LifecycleState;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.LifecycleManager;
import com.obsatro.navui.mobileappkit.lifecycle.phases.AppResetBasePhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.phases.AppResetFullPhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.phases.AppResetHardPhaseFactory;
import com.obsatro.navui.util.Log;

/**
 * Resets the application by running one of the reset phases.
 */
public class ResetUtils {

    /**
     * How much of the application is reset.
     */
    public enum ResetType {
        /** Settings, account and services are reset; content is kept. */
        BASE(LifecyclePhase.APPLICATION_RESET_BASE),
        /** As BASE, and all content is deleted. */
        FULL(LifecyclePhase.APPLICATION_RESET_FULL),
        /** The application data is cleared. */
        HARD(LifecyclePhase.APPLICATION_RESET_HARD);

        final LifecyclePhase phase;

        ResetType(final LifecyclePhase phase) {
            this.phase = phase;
        }

        PhaseFactory createPhaseFactory() {
            switch (this) {
                case BASE:
                    return new AppResetBasePhaseFactory();
                case FULL:
                    return new AppResetFullPhaseFactory();
                default:
                    return new AppResetHardPhaseFactory();
            }
        }
    }

    /**
     * The reset in progress. The reset hooks are held only through it, so it is kept here until
     * the reset ends.
     */
    private static LifecycleManager runningReset;

    private final AppContext appContext;

    public ResetUtils(final AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Starts the reset of the given type.
     */
    public void resetApp(final ResetType resetType) {
        final LifecycleManager manager = new LifecycleManager();
        manager.addPhase(resetType.phase, resetType.createPhaseFactory());
        manager.initialize(appContext);
        synchronized (ResetUtils.class) {
            runningReset = manager;
        }
        try {
            manager.runLifecycle(resetType.phase, new LifecycleListener() {
                @Override
                public void lifecycleCallback(final LifecycleState currentState) {
                    if (currentState != LifecycleState.PENDING) {
                        synchronized (ResetUtils.class) {
                            if (runningReset == manager) {
                                runningReset = null;
                            }
                        }
                    }
                }
            });
        } catch (final LifecycleException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Reset failed: ").append(e.getMessage());
            }
        }
    }
}
