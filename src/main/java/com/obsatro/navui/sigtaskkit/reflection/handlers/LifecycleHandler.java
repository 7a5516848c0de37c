/*
 * Watches the navigation lifecycle peer through its heartbeats and tells registered listeners when
 * the heartbeats stop. The first listener added creates a single-thread scheduled executor and
 * arms a watchdog. Each Heartbeat cancels the pending watchdog and arms a new one 62 seconds
 * ahead; if no heartbeat comes in time, the watchdog reports LIFECYCLE_STATE_DEAD to each
 * listener. Removing the last listener cancels the watchdog and shuts the executor down. lock4
 * guards executor and watchdogFuture.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LifecycleInternals;
import com.obsatro.navui.sigtaskkit.internals.LifecycleInternals$LifecycleListener;
import com.obsatro.navui.sigtaskkit.lifecycle.LifecycleState;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemaleProxy;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Handler for the reflection interface iNavKitLifecycle.
 */
public final class LifecycleHandler
    extends ReflectionInterface<iNavKitLifecycleFemale>
    implements LifecycleInternals, iNavKitLifecycleMale
{
    /** A list of all listeners registered. */
    final CopyOnWriteArrayList<LifecycleInternals$LifecycleListener> listeners =
            new CopyOnWriteArrayList<LifecycleInternals$LifecycleListener>();

    /** The executor to schedule the watchdog with. */
    private ScheduledExecutorService executor = null;
    /** The runnable watchdog to call when nobody heart's the interface. */
    private final LifecycleHandler$WatchdogRunnable watchdog = new LifecycleHandler$WatchdogRunnable(this, (byte) 0);
    /** Future object. */
    private ScheduledFuture<?> watchdogFuture = null;
    /** lock object. */
    private final Object lock4 = new Object();

    /**
     * Constructs an LifecycleHandler.
     *
     * @param reflectionFW the reflection framework
     */
    public LifecycleHandler(ReflectionFramework reflectionFW)
    {
        // Interface number 144 matches the value that getHandlerInterfaceRequirement reports.
        super(reflectionFW, ReflectionInterface$PeerType.EMale, 144, iNavKitLifecycleFemale.class,
            iNavKitLifecycleFemaleProxy.class);
    }

    /**
     * Gets the task requirement for LifecycleHandler.
     *
     * @return the interface details
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement()
    {
        return new TaskDependencies$InterfaceDetails(144, 0);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Heartbeat(final short state)
    {
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("Heartbeat(").append(state).append(") [")
                    .append(LifecycleState.getLifecycleState(state)).append("]");
        }
        // Each heartbeat moves the deadline back. The state value is only logged and does not
        // affect the watchdog.
        rescheduleWatchdog();
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Report(final long timestamp, final short aliveCounter)
    {
        // Report has no effect on the watchdog; only heartbeats keep it from firing.
        if (Log.messageSequenceChartEnabled)
        {
            new StringBuilder("Report(").append(timestamp).append(", ").append(aliveCounter).append(")");
        }

    }

    @Override
    public final void addListener(final LifecycleInternals$LifecycleListener listener)
    {
        // Only the first listener creates the executor and starts the countdown. A peer that never
        // sends a heartbeat is therefore declared dead 62 s after the first registration.
        if (listeners.isEmpty())
        {
            synchronized (lock4)
            {
                executor = Executors.newSingleThreadScheduledExecutor();
                rescheduleWatchdog();
            }
        }
        // Adding a listener that is already registered changes nothing.
        listeners.addIfAbsent(listener);
    }

    @Override
    public final void removeListener(final LifecycleInternals$LifecycleListener listener)
    {
        final boolean removed = listeners.remove(listener);
        // The executor is stopped only when a real removal empties the list; removing an unknown
        // listener leaves it running.
        if (removed && listeners.isEmpty())
        {
            synchronized (lock4)
            {
                cancelWatchdog();
                executor.shutdown();
                executor = null;
            }

        }
    }

    private void rescheduleWatchdog()
    {
        synchronized (lock4)
        {
            // Cancelling first keeps at most one pending watchdog. With no executor, meaning no
            // listeners, nothing is armed, so heartbeats then have no effect.
            cancelWatchdog();
            if (executor != null)
            {
                // 62000 ms means 62 s without a heartbeat before listeners hear DEAD. Each arming
                // fires at most once; only the next heartbeat or addListener arms it again.
                watchdogFuture = executor.schedule(watchdog, 62000L, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Callers hold lock4. cancel(true) also interrupts a watchdog that is already notifying
     * listeners.
     */
    private void cancelWatchdog()
    {
        if (watchdogFuture != null)
        {
            watchdogFuture.cancel(true);
            watchdogFuture = null;
        }
    }
}
