package com.obsatro.navui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Event logging class, which is a bit like a spy. <br>
 * Asynchronous events may be hard to test, especially when the class that generates the event is not accessible.<br>
 * Logging events as they happen makes it easier to wait for an event and to assert that it happened.<br>
 *
 */
@SuppressWarnings("NAVUI_NO_CLASS_USE_UNGUARDED_EVENTLOG")
public final class EventLog {

    /**
     * Held weakly, so once no caller keeps the instance, the static log calls do nothing and
     * getInstance starts again with an empty log. Every access locks EventLog.class, the same lock
     * the synchronized getInstance uses.
     */
    static WeakReference<EventLog> instanceRef = new WeakReference<EventLog>(null);

    /**
     * Logs the given event on the current instance, if there is one.
     */
    public static void logEvent(final EventType eventType) {
        // Does nothing when no instance exists.
        dispatchEvent(eventType);
    }

    /**
     * Logs the event on the main thread after the given delay. A pending delayed log of the same event type is rescheduled.
     */
    public static void logEvent(final EventType eventType, final long timeout) {
        // Repeated calls for one type before the delay ends push the record back, so a burst
        // records a single event.
        EventLog instance;
        synchronized (EventLog.class) {
            instance = instanceRef.get();
        }
        if (instance != null) {
            synchronized (instance.pendingRunnables) {
                Runnable runnable = instance.pendingRunnables.get(eventType);
                if (runnable != null) {
                    instance.handler.removeCallbacks(runnable);
                } else {
                    runnable = new Runnable() {

                        @Override
                        public final void run() {
                            EventLog innerInstance;
                            synchronized (EventLog.class) {
                                // The instance is looked up again at run time, so nothing is
                                // recorded if it has been released in the meantime.
                                innerInstance = instanceRef.get();
                            }
                            if (innerInstance != null) {
                                innerInstance.recordEvent(eventType);
                                synchronized (innerInstance.pendingRunnables) {
                                    innerInstance.pendingRunnables.remove(this);
                                }
                            }
                        }
                    };
                    instance.pendingRunnables.put(eventType, runnable);
                }
                // Runs on the main thread after timeout milliseconds.
                instance.handler.postDelayed(runnable, timeout);
            }
        }
    }

    static void dispatchEvent(final EventType eventType) {
        EventLog instance;
        synchronized (EventLog.class) {
            instance = instanceRef.get();
        }
        if (instance != null) {
            instance.recordEvent(eventType);
        }
    }

    /**
     * Posts the logging of the event to the main thread after the given delay.
     */
    public static void logEventDelayed(final EventType eventType, final int delay) {
        EventLog instance;
        synchronized (EventLog.class) {
            instance = instanceRef.get();
        }
        if (instance != null) {
            // Unlike logEvent with a timeout, every call posts its own runnable, so nothing is
            // merged or cancelled.
            instance.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(eventType);
                }
            }, delay);
        }
    }

    private EventLog() {
        super();
    }

    /**
     * Returns the current instance, creating it if needed.
     */
    public static synchronized EventLog getInstance() {
        EventLog instance = instanceRef.get();
        if (instance == null) {
            instance = new EventLog();
            instanceRef = new WeakReference<EventLog>(instance);
        }
        return instance;
    }

    /**
     * Counts of occurrences still awaited per type. Lock order is eventEntries, then the event
     * type constant, then this map. Keep that order in new code to avoid deadlock.
     */
    private final EnumMap<EventType, Integer> expectedCounts = new EnumMap<EventType, Integer>(EventType.class);

    /**
     * Logged events, also used as lock for the list.
     */
    private final List<EventEntry> eventEntries = new ArrayList<EventEntry>();

    /**
     * Pending delayed runnables, one per event type.
     */
    final EnumMap<EventType, Runnable> pendingRunnables = new EnumMap<EventType, Runnable>(EventType.class);

    /**
     * Delayed logs run on the main looper. A wait that blocks the main thread cannot see them and
     * runs into its timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressWarnings({"MS_SHOULD_BE_FINAL","MS_CANNOT_BE_FINAL"})
    public static boolean enabled = false;

    /** The same switch under the names some callers read it by. */
    public static final boolean ENABLED = enabled;
    public static final boolean isEnabled = enabled;
    public static final boolean loggingEnabled = enabled;

    /**
     * the maximum amount of entries kept in the event log
     */
    private static final int MAX_LOG_SIZE = 2000;

    /**
     * Waits until the expected occurrences of the given event, or of each of its dependent events, have happened.
     * @param event the event to wait for, must be registered before, otherwise this method will throw a runtime exception
     * @param timeout the maximum time to wait for an event
     * @throws TimeoutException if the timeout is reached
     */
    public final void waitForEvents(final EventType event, final long timeout) throws TimeoutException {

        // A composite type is waited on one dependent type at a time. Each gets the full timeout,
        // so the total wait can reach n times timeout.
        EventType[] typesToWaitFor = event.getDependentEventTypes();

        if (null != typesToWaitFor) {
            for (EventType eventType : typesToWaitFor) {
                waitForBaseEvent(eventType, timeout);
            }
        } else {
            waitForBaseEvent(event, timeout);
        }
    }

    public final void waitForBaseEvent(final EventType eventType, final long timeout) throws TimeoutException {
        boolean noTimeout = true;
        // Locks the enum constant itself, the same monitor recordOccurrence notifies on.
        synchronized (eventType) {
            int expectedCount = 0;
            synchronized (expectedCounts) {
                if (expectedCounts.containsKey(eventType)) {
                    expectedCount = expectedCounts.get(eventType);
                    // If already occurred more times then wanted remove and return.
                    if (expectedCount <= 0) {
                        expectedCounts.remove(eventType);
                        return;
                    }
                } else {
                    // Throw because the eventType is not registered.
                    if (!expectedCounts.containsKey(eventType)) {
                        throw new RuntimeException("Event: '" + eventType + "' not registered!");
                    }
                }
            }
            try {
                while (expectedCount > 0) {
                    long timestamp = SystemClock.elapsedRealtime();
                    if (Log.debugEnabled) {
                        new StringBuilder("waiting for event: ").append(eventType.name()).append(" expected: ").append(expectedCount);
                    }
                    // Wakes on any recording of this type and on spurious wakeups, so the count is
                    // re-read. The timeout covers each gap between wakeups, not the whole wait.
                    eventType.wait(timeout);

                    // Object.wait does not tell whether it timed out, so elapsed time decides.
                    if (SystemClock.elapsedRealtime() - timestamp >= timeout) {
                        noTimeout = false;
                        break; // we will throw exception after we unregister expected event in finally
                    }
                    synchronized (expectedCounts) {
                        expectedCount = expectedCounts.containsKey(eventType) ? expectedCounts.get(eventType) : 0;
                    }
                }
                if (Log.debugEnabled) {
                    new StringBuilder("finished waiting for event: ").append(eventType.name()).append(" expected: ").append(expectedCount);
                }
            } catch (InterruptedException ex) {
                // Interruption ends the wait without an exception. The flag is restored and the
                // registration is still removed.
                Thread.currentThread().interrupt();
            } finally {
                // The registration is always removed on exit, so another wait or
                // removeExpectedEvent on the type needs a new registration first.
                synchronized (expectedCounts) {
                    expectedCounts.remove(eventType);
                }
                if (!noTimeout) {
                    if (Log.warningEnabled) {
                        new StringBuilder("timedout waiting event: ").append(eventType.name()).append(" timeout:").append(timeout);
                    }
                    throw new TimeoutException("timedout while waiting for event: " + eventType.name() + " expected: " + expectedCount + " more events");
                }
            }
        }
    }

    /**
     * Returns the number of events of the given type still expected before a wait succeeds.
     */
    public final int getEventExpectedCount(final EventType event) {
        synchronized (event) {
            synchronized (expectedCounts) {
                if (!expectedCounts.containsKey(event)) {
                    throw new RuntimeException("not registered exception !");
                }
                return expectedCounts.get(event);
            }
        }
    }

    /**
     * Returns the time difference in milliseconds between the last occurrences of the two events, or -1 if they have not both been logged.
     * @param to first event
     * @param from second event
     */
    public final long getTimeBetweenLastEvents(final EventType to, final EventType from) {
        // A timestamp of 0 marks "not seen". Passing the same type twice never sets timeFrom and
        // returns -1.
        long timeTo = 0;
        long timeFrom = 0;
        boolean found = false;

        synchronized (eventEntries) {
            // find the last occurrences
            for (int i = eventEntries.size() - 1; i >= 0; i--) {
                EventEntry entry = eventEntries.get(i);
                if (entry.eventType.equals(to)) {
                    if (timeTo == 0) {
                        timeTo = entry.timestamp;
                    }
                } else if (entry.eventType.equals(from)) {
                    if (timeFrom == 0) {
                        timeFrom = entry.timestamp;
                    }
                }

                if (timeTo != 0 && timeFrom != 0) {
                    found = true;
                    break;
                }
            }
        }

        if (found) {
            // The absolute value makes the result independent of argument order.
            return Math.abs(timeTo - timeFrom);
        } else {
            return -1;
        }
    }

    /**
     * count occurrence of the events of type <code>eventType</code> in the time between timeStart and timeEnd. timeStart and timeEnd are inclusive, ie. event with timestamp == timeStart
     * and/or timeEnd are counted
     * @param timeStart start time
     * @param timeEnd end time
     * @param eventType actual event for which to count the occurrence
     * @return the count of event between the given times.
     */
    public final int countEventsInTime(final long timeStart, final long timeEnd, final EventType eventType) {
        int count = 0;

        synchronized (eventEntries) {
            for (int i = 0; i < eventEntries.size(); i++) {
                EventEntry entry = eventEntries.get(i);
                // The early break relies on entries being in ascending timestamp order.
                if (entry.timestamp >= timeStart) {

                    if (entry.timestamp > timeEnd) {
                        break; // we are already done (past timeEnd)
                    }

                    if (entry.eventType.equals(eventType)) {
                        count++;
                        continue;
                    }
                }
            }
            if (Log.debugEnabled) {
                new StringBuilder("countEventsInTime: eventType=").append(eventType.name())
                        .append(" time{from=").append(timeStart).append(";to=").append(timeEnd)
                        .append("} found:").append(count).append(" in ").append(eventEntries.size()).append(" entries");
            }
        }

        return count;
    }

    /**
     * Registers a single expected occurrence of this type of event.
     */
    public final void setExpectedEvents(final EventType eventType) {
        setExpectedEvents(eventType, 1);
    }

    /**
     * register n occurrences of this type of event.
     */
    public final void setExpectedEvents(final EventType eventType, final int expectedTimes) {
        if (Log.debugEnabled) {
            new StringBuilder("registering expected event: ").append(eventType.name())
                    .append(" expected ").append(expectedTimes).append(" times");
        }
        synchronized (expectedCounts) {

            // A composite type registers each dependent type with the same count, never the
            // composite itself.
            EventType[] typesToWaitFor = eventType.getDependentEventTypes();

            if (null != typesToWaitFor) {
                for (EventType event : typesToWaitFor) {
                    // Throws if a type is already expected, so setting counts again needs
                    // clearExpectedEvents or removeExpectedEvent first.
                    ensureNotExpected(event);
                    expectedCounts.put(event, expectedTimes);
                }
            } else {
                ensureNotExpected(eventType);
                expectedCounts.put(eventType, expectedTimes);
            }
        }
    }

    private void ensureNotExpected(EventType event) {
        if (expectedCounts.containsKey(event)) {
            throw new IllegalStateException("Overwriting an expected event " + event.name());
        }
    }

    /**
     * Removes the given eventType from the list of expected events.
     * @param eventType eventType to remove from the expected event list.
     */
    public final void removeExpectedEvent(final EventType eventType) {
        if (Log.entryEnabled) {
            new StringBuilder("removeExpectedEvent(), eventType: ").append(eventType);
        }

        synchronized (expectedCounts) {
            // Throws for a type already consumed by waitForBaseEvent, because the wait removes the
            // registration.
            if (expectedCounts.remove(eventType) == null) {
                throw new IllegalStateException("Removing unregistered expected event " + eventType);
            }
        }
    }

    /**
     * removes all registrations.
     */
    public final void clearExpectedEvents() {
        synchronized (expectedCounts) {
            expectedCounts.clear();
        }
    }

    /**
     * Clears the expected events and the event log.
     */
    public final void clearEventLog() {

        // Pending delayed log runnables are not cancelled and may still record later.
        clearExpectedEvents();

        synchronized (eventEntries) {

            eventEntries.clear();
        }
    }

    /**
     * Throws IllegalStateException if any registration is left, whether or not its count has
     * reached 0.
     */
    public final void checkNoEventsExpected() {
        synchronized (expectedCounts) {
            if (!expectedCounts.isEmpty()) {
                if (Log.verboseEnabled) {
                    for (EventType entry : expectedCounts.keySet()) {
                        new StringBuilder("Still expecting event ").append(entry.name());
                    }
                }
                throw new IllegalStateException("Exiting while still expecting an event.");
            }
        }
    }

    final void recordEvent(final EventType eventType) {
        // The timestamp is taken before the lock, so it reflects when the call happened rather
        // than when it was stored.
        final long timestamp = SystemClock.elapsedRealtime();
        synchronized (eventEntries) {
            if (Log.debugEnabled) {
                new StringBuilder("Event occurred: ").append(eventType.name()).append(" timestamp:").append(timestamp);
            }

            // A composite type is stored as one entry per dependent type. Counting or timing the
            // composite type itself finds nothing.
            EventType[] typesToWaitFor = eventType.getDependentEventTypes();

            if (null != typesToWaitFor) {
                for (EventType event : typesToWaitFor) {
                    recordOccurrence(event, timestamp);
                }
            } else {
                recordOccurrence(eventType, timestamp);
            }
            // Keeps only the newest 2000 entries by dropping from the front.
            int additionalOverlogging = eventEntries.size() - MAX_LOG_SIZE;
            if (additionalOverlogging > 0) {
                for (int i = 0; i < additionalOverlogging; i++) {
                    eventEntries.remove(0);
                }
            }
        }
    }

    private void recordOccurrence(final EventType eventType, final long timestamp) {
        EventEntry entry = new EventEntry(eventType, timestamp);

        eventEntries.add(entry);

        // Counts never go below 0; extra occurrences are logged but ignored. Waiters are notified
        // even when nothing was expected.
        synchronized (eventType) {
            synchronized (expectedCounts) {
                Integer expected = expectedCounts.get(eventType);
                if ((null != expected) && (expected > 0)) {
                    if (Log.debugEnabled) {
                        new StringBuilder("Setting new count: ").append(expected - 1).append(" for event: ").append(eventType.name());
                    }
                    expectedCounts.put(eventType, expected - 1);
                }
            }
            eventType.notifyAll();
        }
    }

    static class EventEntry {

        EventType eventType;

        long timestamp;

        public EventEntry(final EventType eventType, final long timestamp) {
            this.timestamp = timestamp;
            this.eventType = eventType;
        }

    }

}
