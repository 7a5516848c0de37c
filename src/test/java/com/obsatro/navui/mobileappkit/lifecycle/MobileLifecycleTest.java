/*
 * Checks MobileLifecycle directly with recording hooks and a recording listener, all writing into
 * one event list, so each assertion shows the exact interleaving of state reports, hook starts and
 * cancels. A hook either reports its configured state from inside start or, when set to block,
 * keeps the callback so the test can report for it later. The listener records the name of every
 * state the lifecycle announces.
 */
package com.obsatro.navui.mobileappkit.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecycleState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The lifecycle runs its hooks one at a time: a blocked hook holds the rest back, a terminating
 * hook ends it, and a cancelled lifecycle can't be started again.
 */
public class MobileLifecycleTest {

    private final List<String> events = new ArrayList<String>();

    /** A hook that reports the states it is told to, and records its start and cancel. */
    private final class RecordingHook implements Hook {
        final String name;
        final HookState onStart;
        /**
         * Set by start, so the test can resume a blocked hook through it and cancel can report
         * through it.
         */
        HookCallback callback;

        RecordingHook(final String name, final HookState onStart) {
            this.name = name;
            this.onStart = onStart;
        }

        @Override
        public void start(final HookCallback hookCallback) {
            events.add("start " + name);
            callback = hookCallback;
            // A blocking hook reports nothing from start, leaving the lifecycle waiting on it.
            if (onStart != HookState.BLOCK) {
                callback.onStateChanged(onStart);
            }
        }

        @Override
        public void cancel() {
            events.add("cancel " + name);
            // Cancelling answers with TERMINATE through the same callback, which is what ends the
            // lifecycle in the cancel test.
            callback.onStateChanged(HookState.TERMINATE);
        }

        @Override
        public HookState getHookState() {
            // Returns the configured state, not whatever the hook last reported.
            return onStart;
        }
    }

    private final LifecycleListener listener = new LifecycleListener() {
        @Override
        public void lifecycleCallback(final LifecycleState currentState) {
            events.add(currentState.name());
        }
    };

    @Test
    public void runsTheHooksInOrderAndWaitsForABlockedOne() throws LifecycleException {
        final RecordingHook first = new RecordingHook("first", HookState.CONTINUE);
        final RecordingHook second = new RecordingHook("second", HookState.BLOCK);
        final RecordingHook third = new RecordingHook("third", HookState.CONTINUE);
        final MobileLifecycle lifecycle = new MobileLifecycle(null);
        lifecycle.registerHooks(Arrays.<Hook>asList(first, second, third));

        lifecycle.startLifecycle(listener);
        // First continues inside its start, so second starts within the same call; second blocks,
        // so third waits.
        assertEquals(Arrays.asList("PENDING", "start first", "start second"), events);

        second.callback.onStateChanged(HookState.CONTINUE);
        // Resuming second starts third, which continues at once, so the lifecycle completes inside
        // this one callback.
        assertEquals(Arrays.asList("PENDING", "start first", "start second", "start third", "COMPLETED"), events);

        // A finished hook that reports again changes nothing.
        first.callback.onStateChanged(HookState.TERMINATE);
        assertEquals(5, events.size());
    }

    @Test
    public void aTerminatingHookEndsTheLifecycle() throws LifecycleException {
        final MobileLifecycle lifecycle = new MobileLifecycle(null);
        lifecycle.registerHooks(Arrays.<Hook>asList(new RecordingHook("first", HookState.TERMINATE),
                new RecordingHook("second", HookState.CONTINUE)));

        lifecycle.startLifecycle(listener);

        // The second hook never starts, and the lifecycle reports TERMINATED instead of COMPLETED.
        assertEquals(Arrays.asList("PENDING", "start first", "TERMINATED"), events);
    }

    @Test
    public void cancelStopsTheRunningHookAndTheLifecycleRunsOnce() throws LifecycleException {
        final MobileLifecycle lifecycle = new MobileLifecycle(null);
        lifecycle.registerHooks(Arrays.<Hook>asList(new RecordingHook("first", HookState.BLOCK),
                new RecordingHook("second", HookState.CONTINUE)));
        lifecycle.startLifecycle(listener);

        // Cancel goes to the blocked first hook, whose TERMINATE report ends the lifecycle; second
        // never starts.
        lifecycle.cancel();

        assertEquals(Arrays.asList("PENDING", "start first", "cancel first", "TERMINATED"), events);
        try {
            lifecycle.startLifecycle(listener);
            fail("an ended lifecycle started again");
        } catch (final LifecycleException e) {
            // The exception message names the state the lifecycle ended in.
            assertTrue(e.getMessage().contains("TERMINATED"));
        }
    }

    @Test
    public void aCancelWhenTheLifecycleTurnsPendingEndsItBeforeTheFirstHook() throws LifecycleException {
        final MobileLifecycle lifecycle = new MobileLifecycle(null);
        lifecycle.registerHooks(Arrays.<Hook>asList(new RecordingHook("first", HookState.CONTINUE)));

        lifecycle.startLifecycle(new LifecycleListener() {
            @Override
            public void lifecycleCallback(final LifecycleState currentState) {
                // Records the state before cancelling, so PENDING is listed ahead of TERMINATED.
                listener.lifecycleCallback(currentState);
                if (currentState == LifecycleState.PENDING) {
                    // Cancelling from within the PENDING callback, before any hook has started,
                    // ends the lifecycle without starting the first hook.
                    lifecycle.cancel();
                }
            }
        });

        assertEquals(Arrays.asList("PENDING", "TERMINATED"), events);
    }
}
