/*
 * Combines several condition monitors into one idle decision. When every registered monitor is
 * satisfied, it takes a partial wake lock and schedules a message for 180 s later; that message
 * posts a close-app event and starts ForceApplicationExit checks. Any monitor becoming unsatisfied
 * cancels the countdown. The battery, visibility, app-state and external-lock monitors are created
 * up front, while the route monitor and the map visual-state controller join only when the task
 * kit is ready and leave when it is lost. Callers can hold off the idle state through shutdown
 * locks.
 */
package com.obsatro.navui.mobilepowersavingkit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.ObservableContext.ContextStateListener;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.mobilepowersavingkit.map.RendererVisualStateController;
import com.obsatro.navui.powersavingkit.ConditionMonitor;
import com.obsatro.navui.powersavingkit.ConditionMonitor$ConditionMonitorListener;
import com.obsatro.navui.powersavingkit.PowerSavingContext;
import com.obsatro.navui.powersavingkit.ShutdownLock;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext.ContextStateListener.ErrorCode;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Basic implementation of {@link PowerSavingContext} on a mobile.
 */
public class MobilePowerSavingContext implements Handler.Callback, ConditionMonitor$ConditionMonitorListener, PowerSavingContext,
        TaskContext.ContextStateListener {

    private ActiveRouteMonitor routeMonitor;
    private AppContext appContext;
    /**
     * Keeps the CPU running while the countdown is pending. It is acquired when the timer starts
     * and released when the timer fires or is cancelled.
     */
    private final PowerManager.WakeLock wakeLock;
    /**
     * Bound to the main looper, so the countdown message and the ForceApplicationExit checks run
     * on the main thread. Message code 0 marks the countdown.
     */
    private final Handler handler;
    /**
     * The monitors currently active. The route monitor is in this set only while the task kit is
     * ready.
     */
    private final Set<ConditionMonitor> conditions;
    private boolean ready;
    private final List<ContextStateListener> contextListeners;
    private final RendererVisualStateController visualStateController;
    private ExternalConditionMonitor externalMonitor;
    /**
     * Snapshot of the four monitors built in the constructor. initialize uses it to re-register
     * them after shutdown has emptied conditions.
     */
    private final Set<ConditionMonitor> baseConditions;

    /**
     * Instantiates a new mobile power saving context.
     *
     * @param appContext
     *            the app context
     */
    public MobilePowerSavingContext(final AppContext appContext) {
        this.appContext = appContext;
        this.contextListeners = new LinkedList<ContextStateListener>();
        this.conditions = new HashSet<ConditionMonitor>();

        final PowerManager powerManager = (PowerManager) this.appContext.getSystemPort().getApplicationContext()
            .getSystemService(Context.POWER_SERVICE);

        // get a wake lock that will keep the cpu on
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "MobilePowerSavingContext");

        handler = new Handler(this.appContext.getSystemPort().getApplicationContext()
                .getMainLooper(), this);

        final AbstractConditionMonitor bm = new BatteryStateMonitor(appContext);
        final AbstractConditionMonitor appvis = new AppVisibilityMonitor(appContext);
        routeMonitor = new ActiveRouteMonitor(appContext);

        addMonitor(bm);
        addMonitor(appvis);
        addMonitor(new AppStateMonitor(appContext));
        externalMonitor = new ExternalConditionMonitor(appContext);
        addMonitor(externalMonitor);
        // Copied before the route monitor is ever added, so the snapshot never contains it.
        baseConditions = new HashSet<ConditionMonitor>(conditions);

        visualStateController = new RendererVisualStateController(appContext);
    }

    @Override
    public void addContextStateListener(final ContextStateListener listener) {
        if (listener != null) {
            contextListeners.add(listener);
            // A listener added after initialization is told straight away that the context is
            // ready.
            if (this.ready) {
                listener.onContextReady();
            }
        }
    }

    @Override
    public void removeContextStateListener(final ContextStateListener listener) {
        if (listener != null) {
            contextListeners.remove(listener);
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void initialize(final AppContext appContext) {
        if (!this.ready) {
            // After a shutdown, conditions is empty. This loop re-adds the base monitors and
            // subscribes this context to them again.
            for (final ConditionMonitor monitor : baseConditions) {
                if (!conditions.contains(monitor)) {
                    addMonitor(monitor);
                }
            }
            // Monitors may notify during init (the external monitor always does), so notifyChange
            // can run here before ready is set.
            for (final ConditionMonitor monitor : getConditions()) {
                monitor.init();
            }
            if (this.appContext.getTaskKit().isReady()) {
                onTaskContextReady();
            } else {
                // Removed before it is added, so a registration left over from an earlier
                // initialize is not doubled.
                this.appContext.getTaskKit().removeContextStateListener(this);
                this.appContext.getTaskKit().addContextStateListener(this);
            }
            // Set before the loop, so listeners that call isReady see true.
            ready = true;
            for (final ContextStateListener listener : contextListeners) {
                listener.onContextReady();
            }
        }
    }

    private void addMonitor(final ConditionMonitor condition) {
        condition.addListener(this);
        conditions.add(condition);
    }

    /**
     * Retrieve condition monitors.
     *
     * @return the condition monitors
     */
    public Set<ConditionMonitor> getConditions() {
        return conditions;
    }

    @Override
    public void shutdown() {
        if (ready) {
            // Cleared first, so listeners that query isReady inside onContextLost see false.
            ready = false;

            for (final ContextStateListener listener : contextListeners) {
                listener.onContextLost();
            }

            // Uses the iterator's remove so the set can be emptied while it is iterated. Each
            // monitor is detached from this context before its own shutdown.
            final Iterator<ConditionMonitor> iter = conditions.iterator();
            while (iter.hasNext()) {
                final ConditionMonitor monitor = iter.next();
                iter.remove();
                monitor.removeListener(this);
                monitor.shutdown();
            }

            // Shuts the controller down only when the task kit is ready, matching the case where
            // onTaskContextReady initialized it.
            if (appContext.getTaskKit().isReady()) {
                visualStateController.shutdown();
            }
            appContext.getTaskKit().removeContextStateListener(this);

            // Drops any pending countdown together with its wake lock.
            cancelShutdownTimer();
        }
    }
    @Override
    public void notifyChange(final ConditionMonitor monitor) {

        if (Log.debugEnabled) {
            for (final ConditionMonitor m : conditions) {
                m.toString();
            }
        }
        // A condition became satisfied. Start the count down to the force close
        if (monitor.isSatisfied()) {
            // Check if all conditions are satisfied here
            boolean isAllSatisfied = true;
            // Every monitor in conditions must hold. For example, with the battery discharging,
            // the app RUNNING but not visible, and no external locks, an unsatisfied route monitor
            // still stops the countdown from starting.
            for (final ConditionMonitor m : conditions) {
                if (!m.isSatisfied()) {
                    isAllSatisfied = false;
                    break;
                }
            }
            if (isAllSatisfied) {
                // Check if no count down is currently running.
                if (!isShutdownTimerRunning()) {
                    // A countdown that is already running is left alone, so the 180 s period does
                    // not restart and the wake lock is acquired once per countdown.
                    wakeLock.acquire();
                    // 180000 ms is 180 s. Handler delays count uptime, so the wake lock keeps that
                    // clock moving by keeping the CPU awake.
                    handler.sendEmptyMessageDelayed(0, 180000L);
                }
            }
        } else { // state changed toward active. Stop 'forced exit' countdown!
            // Any unsatisfied notification cancels, even when other monitors were already
            // unsatisfied.
            cancelShutdownTimer();
        }
    }

    private void releaseWakeLock() {
        // The guard avoids calling release on a lock that is not held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        boolean handled = false;
        // when the handler fires the timeout force exit the application
        if (msg.what == 0) {
            releaseWakeLock();
            EventBus.getInstance().post(new ScreenEvents$CloseApp());
            // Starts the one-second verification loop in case the close event does not lead to a
            // shutdown.
            new ForceApplicationExit(handler, appContext).scheduleNextCheck();
            handled = true;
        }
        return handled;
    }

    /**
     * Checks if shutdown timer is running.
     *
     * @return true, if successful
     */
    public boolean isShutdownTimerRunning() {
        return handler.hasMessages(0);
    }

    private void cancelShutdownTimer() {
        if (isShutdownTimerRunning()) {
            releaseWakeLock();
            handler.removeMessages(0);
        }
    }

    @Override
    public void onTaskContextReady() {
        // Goes through addMonitor so the route monitor's changes reach notifyChange. Its init
        // creates the guidance task, which needs the task kit to be ready.
        addMonitor(routeMonitor);
        routeMonitor.init();
        visualStateController.initialize();
    }

    @Override
    public void onTaskContextMapStateChange(final TaskContext$MapState state) {
        // Empty
    }

    @Override
    public void onTaskContextLost(final Boolean fatalError, final ErrorCode errorCode) {

        // Reverses onTaskContextReady. Without the route monitor, the all-satisfied check ignores
        // route movement.
        conditions.remove(routeMonitor);
        routeMonitor.removeListener(this);
        routeMonitor.shutdown();
        visualStateController.shutdown();
    }

    @Override
    public ShutdownLock requestLock(final Class< ? > lockClass) {
        // The external monitor clears its condition and notifies, which cancels any running
        // countdown.
        return externalMonitor.createLock(lockClass);
    }

    @Override
    public void releaseLock(final ShutdownLock lock) {
        // When the last lock goes, the external monitor becomes satisfied and notifies, which can
        // start the countdown.
        externalMonitor.removeLock(lock);
    }

}
