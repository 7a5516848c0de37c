package com.obsatro.navui.mobilepowersavingkit;

import android.os.SystemClock;

import com.obsatro.navui.util.Log;

/**
 * Periodic task on the monitor's executor that turns accumulated route movement into the satisfied
 * state.
 */
class RouteUpdater implements Runnable {

    final ActiveRouteMonitor monitor;

    RouteUpdater(final ActiveRouteMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        synchronized (monitor.lock) {
            final boolean oldSatisfied = monitor.isSatisfied();
            final long timeOfNotification = SystemClock.elapsedRealtime();
            if (monitor.baseRouteOffset > ActiveRouteMonitor.MINIMUM_MOVING_THRESHOLD_DISTANCE) {
                final long timeOfCheck = SystemClock.elapsedRealtime();
                if (Log.verboseEnabled) {
                    new StringBuilder("timeOfNotification - mLastMovingOnRoute: ")
                            .append(timeOfCheck - monitor.lastMovingTime);
                }
                // Movement within the timeout of the previous movement makes the route active.
                // Movement after a longer gap, e.g. 70 s with the default 60 s, is satisfied for
                // this run only; the next moving run is unsatisfied.
                if (timeOfCheck - monitor.lastMovingTime < monitor.movingTimeoutMillis) {
                    // user is moving on route and has done so within the timeout period,
                    // so the condition is not satisfied.
                    monitor.setSatisfied(false);
                } else {
                    // user is moving on route, but only after the timeout period,
                    // so the condition is satisfied.
                    monitor.setSatisfied(true);
                }
                // set last moving time.
                monitor.lastMovingTime = SystemClock.elapsedRealtime();
                // reset base route offset!
                monitor.baseRouteOffset = 0;

            } else if (timeOfNotification - monitor.lastMovingTime > monitor.movingTimeoutMillis) {
                // user is stationary
                monitor.setSatisfied(true);
            }

            if (oldSatisfied != monitor.isSatisfied()) {
                // Listener notification is posted through the system adaptation instead of running
                // on the executor thread.
                monitor.taskContext.getSystemAdaptation().postRunnable(new NotifyRunnable(this));
            }
        }
    }
}
