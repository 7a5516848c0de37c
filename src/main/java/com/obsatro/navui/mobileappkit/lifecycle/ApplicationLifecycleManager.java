package com.obsatro.navui.mobileappkit.lifecycle;

import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.lifecycle.library.LifecycleState;
import com.obsatro.navui.util.Log;

/**
 * Runs the application's phases: start-up, then running once start-up has completed, then
 * shut-down when running ends or start-up was terminated.
 */
public class ApplicationLifecycleManager extends LifecycleManager {

    /**
     * Raised by every start and abort, so phases of an earlier run no longer move the app on.
     */
    private int generation;

    /**
     * Starts the application lifecycle from its start-up phase, cancelling a run in progress.
     */
    public void start() {
        final int runGeneration = ++generation;
        super.abort();
        runPhase(LifecyclePhase.APPLICATION_START_UP, runGeneration);
    }

    @Override
    public void abort() {
        generation++;
        super.abort();
    }

    private void runPhase(final LifecyclePhase phase, final int runGeneration) {
        try {
            runLifecycle(phase, new LifecycleListener() {
                @Override
                public void lifecycleCallback(final LifecycleState currentState) {
                    onPhaseStateChanged(phase, currentState, runGeneration);
                }
            });
        } catch (final LifecycleException e) {
            if (Log.errorEnabled) {
                new StringBuilder("Cannot run phase ").append(phase).append(": ").append(e.getMessage());
            }
        }
    }

    private void onPhaseStateChanged(final LifecyclePhase phase, final LifecycleState state, final int runGeneration) {
        if (state == LifecycleState.PENDING || runGeneration != generation) {
            return;
        }
        final LifecyclePhase next = nextPhase(phase, state);
        if (next != null) {
            runPhase(next, runGeneration);
        }
    }

    /**
     * The phase that follows the given phase ending in the given state, or null when the
     * lifecycle is over.
     */
    static LifecyclePhase nextPhase(final LifecyclePhase phase, final LifecycleState state) {
        switch (phase) {
            case APPLICATION_START_UP:
                return state == LifecycleState.COMPLETED ? LifecyclePhase.APPLICATION_RUNNING : LifecyclePhase.APPLICATION_SHUT_DOWN;
            case APPLICATION_RUNNING:
                return LifecyclePhase.APPLICATION_SHUT_DOWN;
            default:
                return null;
        }
    }
}
