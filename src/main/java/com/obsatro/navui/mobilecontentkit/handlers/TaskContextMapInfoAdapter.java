/*
 * Keeps the latest list of map infos reported by the task context and lets callers block until one
 * matches a condition. The task context pushes updates through onMapInfoChanged, which replaces
 * the list and wakes all waiters under one lock. Each query builds a predicate and waits in
 * awaitMapInfo for a match or a timeout. activateMap additionally posts an activation request
 * first. The list is the only shared state and is read and written only while the lock is held.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.ThreadRequirementsVerificationUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The {@link TaskContextMapInfoAdapter} implements the {@link MapInfoAdapter} interface by
 * using a {@link TaskContext}. This class registers itself as a map info listener and keeps the
 * list of map infos.
 */
public class TaskContextMapInfoAdapter implements MapInfoAdapter, TaskContext.MapInfoListener {

    /**
     * The time to wait for an activated map to be reported as active.
     */
    private static final long ACTIVATE_MAP_TIMEOUT_MS = 5000L;

    /**
     * A predicate for identifying the currently active map.
     */
    private static final Predicate<TaskContext.MapInfoListener.MapInfo> activeMapPredicate = new TaskContextMapInfoAdapter$2();

    /**
     * Package-visible so the posted activation runnable can call activateMap on it.
     */
    final TaskContext taskContext;

    private final TaskContext$SystemAdaptation systemAdaptation;

    private final Lock lock = new ReentrantLock();

    /**
     * Signalled on every list update; waiters re-check their own predicate against the new list.
     */
    private final Condition mapInfoCondition = lock.newCondition();

    /**
     * Empty until the first update, so early queries wait until an update arrives or time out.
     */
    private List<TaskContext.MapInfoListener.MapInfo> mapInfos = ImmutableList.of();

    /**
     * Constructs a new {@link TaskContextMapInfoAdapter} with the given parameters.
     * 
     * @param taskContext
     *            the instance of Task context used by the adapter
     */
    public TaskContextMapInfoAdapter(TaskContext taskContext) {
        // A null context, or a context without a system adaptation, fails here with a
        // NullPointerException before the listener is registered.
        this.taskContext = Preconditions.checkNotNull(taskContext);
        this.systemAdaptation = Preconditions.checkNotNull(taskContext.getSystemAdaptation());
        taskContext.addMapInfoListener(this);
    }

    @Override
    public Optional<TaskContext.MapInfoListener.MapInfo> activateMap(final TaskContext.MapInfoListener.MapInfo info) {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        // Activation is posted rather than called directly; the wait below sees the result only
        // through later map info updates.
        systemAdaptation.postRunnable(new TaskContextMapInfoAdapter$1(this, info));

        // Matches only the requested map in the ACTIVE condition. If it is already active in the
        // current list, the wait returns at once.
        Predicate<TaskContext.MapInfoListener.MapInfo> activatedMapPredicate = Predicates.and(activeMapPredicate,
                new TaskContextMapInfoAdapter$3(info));
        return awaitMapInfo(activatedMapPredicate, ACTIVATE_MAP_TIMEOUT_MS);
    }

    @Override
    public Optional<TaskContext.MapInfoListener.MapInfo> getActiveMap() {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        // Same five-second limit as activation, written here as a literal.
        return awaitMapInfo(activeMapPredicate, 5000L);
    }

    @Override
    public Optional<TaskContext.MapInfoListener.MapInfo> getMap(long pna, long timeout, TimeUnit unit) {
        ThreadRequirementsVerificationUtil.verifyNotRunningOnMainThread();
        // The timeout is converted to milliseconds; for example, 2 SECONDS becomes 2000. A zero or
        // negative timeout checks the current list once without waiting.
        return awaitMapInfo(new TaskContextMapInfoAdapter$4(pna), unit.toMillis(timeout));
    }

    @Override
    public void shutdown() {
        // After this no updates arrive, so later queries see only the last list received.
        taskContext.removeMapInfoListener(this);
    }

    /**
     * Waits until a known map info matches the predicate or the timeout has passed.
     */
    private Optional<TaskContext.MapInfoListener.MapInfo> awaitMapInfo(Predicate<TaskContext.MapInfoListener.MapInfo> predicate,
            long timeoutMillis) {
        Optional<TaskContext.MapInfoListener.MapInfo> result = Optional.absent();
        try {
            lock.lock();

            // For example, 5000 ms becomes 5,000,000,000 ns, and each wait reduces this budget.
            long timeoutNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            while (true) {
                // Returns the first matching entry in list order.
                result = Optional.fromNullable(Iterables.tryFind(mapInfos, predicate).orNull());
                // The list is checked before the remaining time, so a match is found even when no
                // time is left.
                if (result.isPresent() || timeoutNanos <= 0) {
                    break;
                }
                // awaitNanos returns the time still left; after a signal or a spurious wakeup the
                // loop checks the list again with that smaller budget.
                timeoutNanos = mapInfoCondition.awaitNanos(timeoutNanos);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the result is returned; since a match would
            // already have ended the loop, it is absent here.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
        return result;
    }

    @Override
    public void onMapInfoUpdating() {
        // Empty method.
    }

    @Override
    public void onMapInfoUpdateComplete() {
        // Empty method.
    }

    @Override
    public void onMapInfoChanged(List<TaskContext.MapInfoListener.MapInfo> mapInfoList) {
        try {
            lock.lock();
            // The incoming list is copied before publishing, so later changes the caller makes to
            // it are not seen by waiters.
            mapInfos = Lists.newArrayList(mapInfoList);
            if (Log.debugEnabled) {
                new StringBuilder("onMapInfoChanged").append(mapInfoList);
            }
            // Wakes all waiters, since each has a different predicate and any of them may now
            // match.
            mapInfoCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
