/*
 * Runs on LifecycleHandler's scheduled executor when no Heartbeat arrived before the deadline, and
 * tells every registered listener that the lifecycle state is LIFECYCLE_STATE_DEAD.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.LifecycleInternals$LifecycleListener;
import com.obsatro.navui.sigtaskkit.lifecycle.LifecycleState;

/**
 * The runnable watchdog to call when nobody heart's the interface.
 */
/*package*/class LifecycleHandler$WatchdogRunnable implements Runnable
{
    final LifecycleHandler handler;

    private LifecycleHandler$WatchdogRunnable(final LifecycleHandler instance)
    {
        this.handler = instance;
    }

    LifecycleHandler$WatchdogRunnable(final LifecycleHandler instance, byte marker)
    {
        this(instance);
    }

    @Override
    public void run()
    {
        // The copy-on-write list lets listeners be added or removed on other threads while this
        // loop runs.
        for (LifecycleInternals$LifecycleListener listener : handler.listeners)
        {
            listener.onNavLifecycleChange(LifecycleState.LIFECYCLE_STATE_DEAD);
        }
    }
}
