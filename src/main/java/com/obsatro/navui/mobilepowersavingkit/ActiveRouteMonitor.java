package com.obsatro.navui.mobilepowersavingkit;

import android.os.SystemClock;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.util.Log;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Monitor for active routes.
 */
public class ActiveRouteMonitor extends AbstractConditionMonitor implements ActiveRouteListener,
        RouteGuidanceTask$RouteProgressListener {

    /**
     * With no movement for this long, an active route no longer keeps the app alive; see
     * RouteUpdater.
     */
    private static final int DEFAULT_MOVING_TIMEOUT_MILLIS = 60000;

    private static final long DEFAULT_UPDATE_INTERVAL_MILLIS = 5000;

    /**
     * Accumulated change of offsetFromRoute, in its units, that must be exceeded between two
     * updater runs to count as moving.
     */
    static final long MINIMUM_MOVING_THRESHOLD_DISTANCE = 100;

    /**
     * Reference to the task kit context.
     */
    TaskContext taskContext;

    private RouteGuidanceTask routeTask;

    private Runnable routeUpdater;

    private long lastRouteOffset = 0;

    /**
     * Distance moved along the route since the last check.
     */
    volatile long baseRouteOffset = 0;

    private ScheduledExecutorService executor;

    /**
     * Time the user was last moving on the route.
     */
    long lastMovingTime;

    private ScheduledFuture< ? > updateFuture;

    /**
     * Timeout after which a stationary user satisfies this condition. Default value is 60 s.
     */
    final int movingTimeoutMillis;

    private final long updateIntervalMillis;

    /**
     * Guards baseRouteOffset, lastRouteOffset and lastMovingTime between route progress callbacks
     * and the periodic RouteUpdater thread.
     */
    final Object lock = new Object();

    /**
     * Instantiates a new route monitor with default timeout (60 s) and update interval (5 s).
     *
     * @param context
     *        The appcontext.
     */
    public ActiveRouteMonitor(final AppContext context) {
        this(context, DEFAULT_MOVING_TIMEOUT_MILLIS, DEFAULT_UPDATE_INTERVAL_MILLIS);
    }

    /**
     * Instantiates a new active route monitor.
     *
     * @param context
     *        the appcontext.
     * @param movingTimeoutMillis
     *        the timeout [ms] without movement after which this condition is met.
     * @param updateIntervalMillis
     *        the update interval [ms] for checking the moving condition.
     */
    public ActiveRouteMonitor(@SuppressWarnings("hiding") final AppContext context, final int movingTimeoutMillis,
            final long updateIntervalMillis) {
        super(context);
        this.taskContext = context.getTaskKit();
        // Satisfied until movement on a route is seen, so this monitor does not block shutdown
        // when there is no route.
        setSatisfied(true);
        this.movingTimeoutMillis = movingTimeoutMillis;
        this.updateIntervalMillis = updateIntervalMillis;
    }

    @Override
    public void init() {
        routeTask = taskContext.newTask(RouteGuidanceTask.class);
        routeTask.addRouteProgressListener(this);
        routeTask.addActiveRouteListener(this);
        // The stationary timeout is measured from init, not from boot.
        lastMovingTime = SystemClock.elapsedRealtime();
        // Single thread, so RouteUpdater runs never overlap; the first run is one interval after
        // init.
        executor = Executors.newScheduledThreadPool(1);
        routeUpdater = new RouteUpdater(this);
        // do on a pre defined interval
        updateFuture = executor.scheduleAtFixedRate(routeUpdater, updateIntervalMillis, updateIntervalMillis,
                TimeUnit.MILLISECONDS);
    }

    @Override
    public void shutdown() {
        // Each resource is null-checked and cleared, so shutdown may run before init or more than
        // once.
        if (updateFuture != null) {
            updateFuture.cancel(true);
            updateFuture = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (routeTask != null) {
            routeTask.removeRouteProgressListener(this);
            routeTask.removeActiveRouteListener(this);
            routeTask.release();
            routeTask = null;
        }
    }

    @Override
    public void onRouteProgress(final Route currentRoute, final int distanceToDestination, final int timeToDestination,
            final RouteGuidanceTask$RouteProgressListener$ETA eta, final int offsetFromRoute, final int deviationFromRoute,
            final List< RouteGuidanceTask$RouteProgressListener$ETA > arrivalInformationList) {

        synchronized (lock) {
            // Absolute change, so moves toward and away from the route both count: offsets 40 then
            // 10 add 30.
            baseRouteOffset += Math.abs((offsetFromRoute - lastRouteOffset));
            lastRouteOffset = offsetFromRoute;
            if (Log.verboseEnabled) {
                new StringBuilder("onRouteProgress event, currentRoute offset:").append(offsetFromRoute)
                        .append(", distance travelled since last notification: ").append(deviationFromRoute)
                        .append(", mBaseRouteOffset:").append(baseRouteOffset);
            }
        }
    }

    @Override
    public void onActiveRoute(final Route activeRoute) {
        // Read before the reset so listeners are only told when the state actually flips.
        final boolean oldSatisfied = isSatisfied();
        // reset!
        synchronized (lock) {
            // Drops movement gathered for the previous route so it does not count toward the next
            // one.
            baseRouteOffset = 0;
            lastRouteOffset = 0;
        }
        // No active route: the condition is satisfied
        if (activeRoute == null) {
            setSatisfied(true);
            if (oldSatisfied != isSatisfied()) {
                notifyListeners();
            }
        }
        if (Log.verboseEnabled) {
            new StringBuilder("Route active detected: ").append(activeRoute);
        }
    }

    @Override
    public String toString() {
        return "ActiveRouteMonitor state:" + isSatisfied();
    }
}
