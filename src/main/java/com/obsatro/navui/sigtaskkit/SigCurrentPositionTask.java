/*
 * Answers queries for the current country, position, position status and local time by asking the
 * current position manager, and fans the manager's position results out to client listeners. The
 * task registers itself with the manager in initialize and unregisters in release, so results
 * reach listeners only between those two calls. Each result becomes one posted notification per
 * listener, built while iterating a snapshot of the set, so listeners added or removed from inside
 * a callback do not disturb the loop. Driving context logging is passed on to a shared logger.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.reflection.handlers.DrivingContextLogger;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.currentposition.CurrentPositionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;

import java.io.File;
import java.util.TimeZone;

/**
 * Task for the current position, country and local time. The current position manager does the
 * work; position updates reach the client listeners on the adaptation thread.
 */
final class SigCurrentPositionTask extends SigTask implements CurrentPositionTask, RouteGuidanceTask$CurrentPositionListener {

    /**
     * Client listeners; a listener added twice is kept once, since the set is backed by
     * CopyOnWriteArraySet.
     */
    private final ListenerSet<RouteGuidanceTask$CurrentPositionListener> currentPositionListeners =
            new ListenerSet<RouteGuidanceTask$CurrentPositionListener>();

    private final CurrentPositionManager positionManager;

    public SigCurrentPositionTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.positionManager = sigTaskContext.getManager(CurrentPositionManager.class);
    }

    @Override
    void initialize() {
        this.positionManager.addCurrentPositionListener(this);
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.CurrentPositionTask";
    }

    @Override
    public void release() {
        // Release order: the base task first, then the task unregisters from the manager, then
        // callbacks posted for each listener are cancelled, and only then is the set cleared,
        // because the loop needs the listeners still in it.
        super.release();
        this.positionManager.removeCurrentPositionListener(this);
        for (final RouteGuidanceTask$CurrentPositionListener listener : this.currentPositionListeners) {
            cancelCallbacks(listener);
        }
        this.currentPositionListeners.clear();
    }

    /**
     * A new listener is told the current position at once.
     */
    @Override
    public void addCurrentPositionListener(final RouteGuidanceTask$CurrentPositionListener listener) {
        // Only a newly added listener gets the immediate notification with the manager's current
        // position; adding a listener already in the set posts nothing.
        if (this.currentPositionListeners.addListener(listener)) {
            postCallback(new SigRouteGuidanceTask$PositionChangeNotification(listener, getCurrentPosition(),
                    this.currentPositionListeners));
        }
    }

    @Override
    public void removeCurrentPositionListener(final RouteGuidanceTask$CurrentPositionListener listener) {
        this.currentPositionListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void onCurrentPositionResult(final Position position) {
        // Every listener gets the same Position instance; one notification is posted per listener
        // present at the start of the loop.
        for (final RouteGuidanceTask$CurrentPositionListener listener : this.currentPositionListeners) {
            postCallback(new SigRouteGuidanceTask$PositionChangeNotification(listener, position,
                    this.currentPositionListeners));
        }
    }

    @Override
    public Country getCurrentCountry() {
        return this.positionManager.getCurrentCountry();
    }

    @Override
    public Position getCurrentPosition() {
        return this.positionManager.getCurrentPosition();
    }

    @Override
    public RouteGuidanceTask$PositionStatusChangedListener$PositionStatus getCurrentPositionStatus() {
        return this.positionManager.getCurrentPositionStatus();
    }

    /**
     * @return the local time at the current position, or -1 before the first time update.
     */
    @Override
    public long getLocalTime() {
        final SystemTimeProvider$LocalTimeInfo info = this.positionManager.getLocalTimeInfo();
        return info == null ? -1L : info.getLocalTime();
    }

    /**
     * @return the time zone at the current position; the device's before the first time update.
     */
    @Override
    public TimeZone getTimeZone() {
        final SystemTimeProvider$LocalTimeInfo info = this.positionManager.getLocalTimeInfo();
        // Falls back to the device zone also when time info exists but carries no zone.
        return info == null || info.getTimeZone() == null ? TimeZone.getDefault() : info.getTimeZone();
    }

    @Override
    public void startDrivingContextLogging() {
        DrivingContextLogger.getInstance().startLog();
    }

    @Override
    public void stopDrivingContextLogging(final File destinationDirectory) {
        DrivingContextLogger.getInstance().closeLog(destinationDirectory);
    }
}
