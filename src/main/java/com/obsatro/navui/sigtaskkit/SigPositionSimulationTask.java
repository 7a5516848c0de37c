/*
 * Connects the RouteManager's route-demo simulation to the client-facing PositionSimulationTask.
 * Start, pause, stop, speed and position calls are forwarded to the RouteManager. The RouteManager
 * reports state changes back through the RouteDemoListener callbacks that this task registers in
 * initialize. Each callback may record the new state, then posts one SimulationNotification per
 * registered listener through postCallback. Location lookups along a route go through
 * RouteInternals and then LocationInfoManager inside a LocationHandler. Delivery of those lookups
 * is gated by the shared released flag, so results that arrive after release are dropped or
 * released instead of delivered.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.RouteInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.LocationListener;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoListener;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoState;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.util.Log;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import com.obsatro.navui.sigtaskkit.internals.RouteInternals$RouteLocationState;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;

/**
 * This class is used to implement the PositionSimulationTask.
 */
public final class SigPositionSimulationTask extends SigTask implements PositionSimulationTask, PositionSimulationTask.RouteDemoListener {

    /**
     * Clients that receive demo state notifications; release cancels their pending callbacks and
     * then empties the set.
     */
    private final ListenerSet<RouteDemoListener> listeners = new ListenerSet<RouteDemoListener>();
    /**
     * The same AtomicBoolean instance is handed to every LocationHandler and LocationNotification
     * that getLocation creates. Setting it in release is therefore seen by lookups already in
     * flight, and initialize clears it again.
     */
    private final AtomicBoolean released = new AtomicBoolean();
    private final RouteManager routeManager;
    private final SettingsManager settingsManager;

    /**
     * Cached last state from the simulation callbacks, used only as the initial callback in
     * addListener; getState asks the RouteManager instead. Only STARTED, PAUSED, STOPPED and
     * NO_DEMO are stored, while speed changes and position fixing leave it unchanged. It is
     * volatile because it is read in addListener without the lock that some callbacks hold.
     */
    private volatile RouteDemoState demoState = RouteDemoState.NO_DEMO;

    /**
     * Constructor of the PositionSimulationTask
     *
     * @param context The task context used for obtaining the RouteManager and SettingsManager
     */
    public SigPositionSimulationTask(final SigTaskContext context) {
        super(context);
        this.routeManager = context.getManager(RouteManager.class);
        this.settingsManager = context.getManager(SettingsManager.class);
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.PositionSimulationTask";
    }

    @Override
    final void initialize() {
        // Cleared so that location lookups issued after this call are delivered again.
        released.set(false);
        routeManager.addRouteDemoListener(this);
    }

    @Override
    public final void release() {
        super.release();
        // Set right after the base release, so a LocationHandler still waiting on a lookup posts
        // nothing, and an already posted LocationNotification releases its copy instead of calling
        // the client.
        released.set(true);
        this.cancelCallbacks(listeners);
        this.listeners.clear();
        routeManager.removeRouteDemoListener(this);
    }

    @Override
    public final void startDemo() {
        // A fixed position is cleared before the demo starts, the same step setCurrentPosition
        // takes.
        if (getState() == RouteDemoState.POSITION_FIXED) {
            unfix();
        }
        routeManager.startDemo();
    }

    @Override
    public final void pauseDemo() {
        routeManager.pauseDemo();
    }

    @Override
    public final void stopDemo() {
        routeManager.stopDemo();
    }

    @Override
    public final void stopAndClearDemo() {
        routeManager.stopAndClear();
    }

    @Override
    public final void setDebugMode(final boolean enable) {
        settingsManager.setRemoveRouteDemoDialog(enable);
    }

    @Override
    public final boolean getDebugMode() {
        return settingsManager.getRemoveRouteDemoDialog();
    }

    @Override
    public final void setSpeed(final short speed) {
        // The value is passed on unchanged as a relative speed; no range check happens here.
        routeManager.setRelativeDemoSpeed(speed);
    }

    @Override
    public final void setCurrentPosition(final int latitude, final int longitude) {
        // Heading defaults to 0 degrees.
        setCurrentPosition(latitude, longitude, 0);
    }

    @Override
    public final void setCurrentPosition(final int latitude, final int longitude, final int headingDegrees) {
        // Traced by state: POSITION_FIXED clears the old fixed position; STARTED, PAUSED, STOPPED
        // or SPEED_CHANGE restarts the demo of the current plan, if a plan exists; NO_DEMO resets
        // nothing. In every case the new position is set afterwards.
        if (getState() != RouteDemoState.NO_DEMO) {
            if (getState() == RouteDemoState.POSITION_FIXED) {
                unfix();
            } else {
                final SigRoutePlan routePlan = routeManager.obtainCurrentPlan();
                if (routePlan != null) {
                    routePlan.restartDemo();
                }
            }
        }
        // The third argument is always the short 0 here, whichever overload was called.
        routeManager.setCurrentPosition(latitude, longitude, (short) 0, headingDegrees);
    }

    @Override
    public final void unfix() {
        routeManager.clearPosition();
    }

    /**
     * Posts one SimulationNotification per listener currently in the set; speed is only read when
     * state is SPEED_CHANGE.
     */
    private void notifyListeners(final RouteDemoState state, final short speed) {
        for (final RouteDemoListener listener : listeners) {
            postCallback(new SimulationNotification(listener, state, speed, listeners));
        }
    }

    @Override
    public final synchronized void onSimulationStart() {
        demoState = RouteDemoState.STARTED;
        notifyListeners(RouteDemoState.STARTED, (short) 0);
    }

    @Override
    public final synchronized void onSimulationPause() {
        demoState = RouteDemoState.PAUSED;
        notifyListeners(RouteDemoState.PAUSED, (short) 0);
    }

    @Override
    public final synchronized void onSimulationStopped() {
        demoState = RouteDemoState.STOPPED;
        notifyListeners(RouteDemoState.STOPPED, (short) 0);
    }

    @Override
    public final void onSimulationNoDemo() {
        demoState = RouteDemoState.NO_DEMO;
        notifyListeners(RouteDemoState.NO_DEMO, (short) 0);
    }

    @Override
    public final void onSimulationSpeedChanged(final short speed) {
        // demoState is not updated, so a listener added later still receives the last start,
        // pause, stop or no-demo state rather than a speed change.
        notifyListeners(RouteDemoState.SPEED_CHANGE, speed);
    }

    @Override
    public final void onSimulationPositionFixed() {
        // demoState is not updated here either, so addListener never reports POSITION_FIXED,
        // although getState can return it.
        notifyListeners(RouteDemoState.POSITION_FIXED, (short) 0);
    }

    @Override
    public final void addListener(final RouteDemoListener listener) {
        listeners.addListener(listener);
        // Send the current state in an initial callback.
        postCallback(new SimulationNotification(listener, demoState, (short) 0, listeners));
    }

    @Override
    public final void removeListener(final RouteDemoListener listener) {
        // Besides leaving the set, callbacks already posted for this listener are cancelled.
        listeners.removeListener(listener);
        this.cancelCallbacks(listener);
    }

    @Override
    public final RouteDemoState getState() {
        // Read live from the RouteManager, so it can differ from the cached demoState used in
        // addListener.
        return routeManager.getSimulationState();
    }

    @Override
    public final void getLocation(final Route route, final int offset, final LocationListener locationListener) {
    	// Both casts assume the SigTaskKit types: a context or Route of another implementation
    	// throws ClassCastException. The task's released flag is passed so the handler can drop
    	// late results.
    	SigTaskContext sigTaskContext = (SigTaskContext) getContext();
        sigTaskContext.getInternalsProvider().getInternalHandler(RouteInternals.class)
                .getLocation((SigRoute) route, offset, new LocationHandler(sigTaskContext, locationListener, released));
    }

    /**
     * Used to notify the listeners in a thread safe way.
     */
    private static final class SimulationNotification extends ListenerSet$Callback<PositionSimulationTask.RouteDemoListener> {
        private final PositionSimulationTask.RouteDemoListener listener;
        private final PositionSimulationTask.RouteDemoState state;
        private final short speed;

        /**
         * Create a new callback that reports the route demo state to the listener.
         * @param listener Listener to call back on
         * @param state State of the route demo
         * @param speed Current speed of the route demo
         * @param listeners ListenerSet that contains the listener.
         */
        public SimulationNotification(final RouteDemoListener listener, final RouteDemoState state, final short speed,
                final ListenerSet<RouteDemoListener> listeners) {
            super(listeners, listener);
            this.listener = listener;
            this.state = state;
            this.speed = speed;
        }

        @Override
        public final void doRun() {
            // The speed field is only used for SPEED_CHANGE. NO_DEMO, and any state not listed,
            // falls through to onSimulationNoDemo.
            switch (state) {
            case STARTED:
                listener.onSimulationStart();
                break;

            case PAUSED:
                listener.onSimulationPause();
                break;

            case STOPPED:
                listener.onSimulationStopped();
                break;

            case SPEED_CHANGE:
                listener.onSimulationSpeedChanged(speed);
                break;

            case POSITION_FIXED:
                listener.onSimulationPositionFixed();
                break;

            case NO_DEMO:
            default:
                listener.onSimulationNoDemo();
            }
        }
    }

    /**
     * Resolves a route location and passes it on to a location listener.
     */
    private static class LocationHandler implements RouteInternals$RouteLocationState, LocationInfoManager$LocationInfoManagerCallback {
        private final SigTaskContext sigTaskContext;
        private final LocationListener locationListener;
        private final AtomicBoolean cancelled;
        private final LocationInfoManager locationInfoManager;

        /**
         * Create a new instance of the location callback.
         * @param sigTaskContext Context from the current task
         * @param locationListener Listener to pass the location to
         * @param released AtomicBoolean that indicates whether the task is released
         */
        public LocationHandler(final SigTaskContext sigTaskContext, final LocationListener locationListener, final AtomicBoolean released) {
            this.sigTaskContext = sigTaskContext;
            this.locationListener = locationListener;
            // The task's released flag is reused as this lookup's cancellation flag, so releasing
            // the task cancels every outstanding lookup at once.
            this.cancelled = released;
            this.locationInfoManager = sigTaskContext.getManager(LocationInfoManager.class);
        }

        @Override
        public void onLocation(final SigRoute route, final long offset, final long location) {
            // A handle of -1 means no location was found. It is turned into an empty list, so the
            // client finally receives a null location.
            if (location == -1L) {
                onLocation(Collections.<SigLocation2>emptyList());
            } else {
                // Resolving the handle is asynchronous: this handler is passed as the callback and
                // the result comes back through the List overload below.
                locationInfoManager.getLocationByHandle(location, this);
            }
        }

        @Override
        public void onLocation(final List<SigLocation2> location) {
            // If the task was released before the lookup finished, nothing is posted and the
            // client is never called back.
            if (!cancelled.get()) {
                // Only the first resolved location is reported; for a list of three entries the
                // client receives the first and the other two are ignored.
                if (!location.isEmpty()) {
                    sigTaskContext.getSystemAdaptation()
                            .postRunnable(new LocationNotification(locationListener, location.get(0), cancelled));
                } else {
                    sigTaskContext.getSystemAdaptation().postRunnable(new LocationNotification(locationListener, null, cancelled));
                }
            }
        }
    }

    /**
     * Used to notify the listener in a thread safe way.
     */
    private static final class LocationNotification implements Runnable {
        final AtomicBoolean cancelled;
        final LocationListener listener;
        final Location2 location;

        /**
         * Create a new Runnable that reports a location to the listener.
         * @param locationListener Listener to pass the location to
         * @param location The location to report to the client (may be null)
         * @param cancelled AtomicBoolean to indicate whether the client is cancelled
         */
        LocationNotification(final LocationListener locationListener, final Location2 location,
                final AtomicBoolean cancelled) {
            this.cancelled = cancelled;
            this.listener = locationListener;
            // The notification takes its own copy at construction. That copy is either delivered
            // to the client or released in run.
            if (location != null) {
                this.location = location.copy();
            } else {
                this.location = null;
            }
        }

        @Override
        public final void run() {
            // Checked again at run time because the task may be released between posting and
            // running. An undelivered copy is released here, while a delivered one is handed to
            // the client.
            if (cancelled.get()) {
                if (location != null) {
                    location.release();
                }
                if (Log.W) {
                }
            } else {
                listener.onLocation(location);
            }
        }
    }

}
