/*
 * Tests the callbacks bound to a ListenerSet. Notification logs "run" or "cancel" together with
 * its listener into a shared events list, and the tests read the outcomes from that list. Each
 * callback is created while its listener is registered and is run only after the set has changed.
 * The tests also check that a plain callback has priority 0 and a high-priority callback has a
 * non-zero priority.
 */
package com.obsatro.navui.sigtaskkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A posted notification reaches its listener only while the listener is still registered; one
 * that holds resources releases them instead.
 */
public class ListenerSetTest {

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<String>();

    /**
     * A resource callback has two outcomes: doRun while its listener is still in the set, and
     * doCancel once the listener has been removed.
     */
    private final class Notification extends ListenerSet$ResourceCallback<String> {
        Notification(final ListenerSet<String> set, final String listener) {
            super(set, listener);
        }

        @Override
        public void doRun() {
            events.add("run " + getListener());
        }

        @Override
        public void doCancel() {
            events.add("cancel " + getListener());
        }
    }

    @Test
    public void deliversOnlyToListenersStillRegisteredWhenTheCallbackRuns() {
        final ListenerSet<String> set = new ListenerSet<String>();
        set.addListener("a");
        set.addListener("b");
        final Runnable toA = new Notification(set, "a");
        final Runnable toB = new Notification(set, "b");

        // "b" is removed after its callback was built but before the callback runs, so
        // registration is checked when the callback runs, not when it is built.
        set.removeListener("b");
        toA.run();
        toB.run();

        // The callback for "a" runs; the resource callback for "b" is cancelled rather than
        // silently dropped.
        assertEquals("[run a, cancel b]", events.toString());
    }

    @Test
    public void plainCallbackOfARemovedListenerIsDropped() {
        final ListenerSet<String> set = new ListenerSet<String>();
        set.addListener("a");
        final ListenerSet$Callback<String> callback = new ListenerSet$Callback<String>(set, "a") {
            @Override
            public void doRun() {
                events.add("run");
            }
        };
        // clear removes every listener, and a plain callback has no doCancel, so running it
        // afterwards does nothing.
        set.clear();
        callback.run();

        assertEquals(0, events.size());
        // An ordinary callback reports priority zero.
        assertEquals(0, callback.getPriority());
    }

    @Test
    public void highPriorityCallbacksAskForTheFrontOfTheQueue() {
        final ListenerSet$Callback<String> callback = new ListenerSet$HighPriorityCallback<String>(new ListenerSet<String>(), "a") {
            @Override
            public void doRun() {
            }
        };
        // Only a non-zero priority is required, not any particular value.
        assertNotEquals(0, callback.getPriority());
    }
}
