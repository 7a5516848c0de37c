package com.obsatro.navcloud.client.android;

import com.google.common.base.Predicate;

import java.io.Closeable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all SyncManagers. This class provides a TaskDeque for cancelling tasks.
 *
 *
 * @param <Task>
 *            The type of object that is added to the executor
 * @param <State>
 *            The type used for registering the current synchronizationState of the syncManager.
 * @param <Looper>
 *            The type of looper to be used by this SyncManager
 */
abstract public class AbstractSyncManager<Task extends RunnableTask<Task>, State extends SyncState, Looper extends TaskLooper<Task, State>>
        implements Closeable {

    public static final Logger LOGGER = LoggerFactory.getLogger(AbstractSyncManager.class);

    /** Keeps track of the tasks after which a task can be cancelled. */
    public final TaskDeque<Task> pendingTasksDeque = new TaskDeque<Task>();

    /** Lock object to make the variables that hold synchronizationState thread safe. */
    private final Object synchronizationStateLock = new Object();

    /**
     * The synchronization state to be used when starting a looper. When synchronization State
     * changes, the current looper will cancel and a new one will be used with this state.
     */
    private State synchronizationState;

    /** The current looper that is executing tasks. */
    volatile Looper currentLooper;

    /**
     * An handle for the previous future of the previous execution of the looper. See also
     * {@link #cancelCurrentTask()}
     */
    private Future<?> looperExecutionHandle;

    /** Executor to execute tasks one after the other. */
    protected final ThreadPoolExecutor singleThreadedExecutor;

    protected final a.a.a.c_2 eventBus;

    protected final Object eventBusConnectionStatusListener = new Object() {

        @SuppressWarnings("unused")
        public void onEvent(final ConnectionState newConnectionState) {
            switch (newConnectionState) {
                case CONNECTED:
                    // After a disconnect the looper handle is null, so applying the same stored
                    // state again still restarts the looper.
                    setSynchronizationState(currentSyncState());
                    break;
                case DISCONNECTED:
                    LOGGER.debug("Disconnected event received; stop downloading POI's and Tracks");
                    cancelCurrentTask();
                    break;
                default:
                    // Only CONNECTED and DISCONNECTED are expected; any other value is treated as
                    // a programming error.
                    throw new IllegalStateException("Unrecognized connectionState: " + newConnectionState);
            }
        }
    };

    /**
     * Constructs and AbstractSyncManager with a single thread executor and free for execution tasks deque.
     */
    public AbstractSyncManager(final a.a.a.c_2 eventBus) {
        this.singleThreadedExecutor = createExecutorService();
        this.eventBus = eventBus;
    }

    /**
     * Creates the looper that executes tasks for the given synchronization state, starting with the
     * given tasks that are still to be retried.
     */
    protected abstract Looper createLooper(State synchronizationState, TaskDeque<Task> toBeRetriedTasks);

    /**
     * Clears only pendingTasksDeque; tasks the current looper still has to retry are kept.
     */
    public void cleanupTemporaryData() {
        this.pendingTasksDeque.clear();
    }

    /**
     * Sets the new synchronization State if it differs from the previously set one.
     */
    public void setSynchronizationState(final State newSyncState) {
        synchronized (synchronizationStateLock) {
            // States are compared by identity, so an equal but distinct state object also
            // restarts. A null handle forces a restart even for the same state, which is how work
            // resumes after cancelCurrentTask.
            if ((this.synchronizationState != newSyncState) || (this.looperExecutionHandle == null)) {
                LOGGER.debug("Updating {} synchronizationState to: {}", this.getClass().getSimpleName(), newSyncState);
                // The old looper is interrupted before its successor is queued, so the new looper
                // does not wait behind a running one on the single thread.
                cancelCurrentTask();
                this.synchronizationState = newSyncState;
                final ConnectionState connectionState = eventBus.getStickyEvent(ConnectionState.class);
                // When not connected, the state is only stored; the next CONNECTED event starts a
                // looper with it.
                if (ConnectionState.CONNECTED.equals(connectionState)) {
                    // Retry work carries over from the previous looper; the first looper starts
                    // with an empty deque.
                    currentLooper = createLooper(newSyncState, (currentLooper == null) ? new TaskDeque<Task>()
                            : currentLooper.getToBeRetriedTasks());
                    // After shutdown no handle is stored, so it stays null and every later call
                    // takes this branch again.
                    if (!singleThreadedExecutor.isShutdown()) {
                        looperExecutionHandle = singleThreadedExecutor.submit(currentLooper);
                    }
                }
            }
        }
    }

    /**
     * @return The current synchronization state
     */
    protected State currentSyncState() {
        synchronized (synchronizationStateLock) {
            return this.synchronizationState;
        }
    }

    /**
     * Cancels the current execution of the looper, interrupting its thread.
     */
    protected void cancelCurrentTask() {
        synchronized (synchronizationStateLock) {
            if (looperExecutionHandle != null) {
                // cancel(true) interrupts the executor thread if the looper is running, which
                // triggers the interrupt() override below.
                looperExecutionHandle.cancel(true/* interrupt allowed */);
            }
            // Cleared even when nothing was running, so the next setSynchronizationState always
            // starts a looper.
            looperExecutionHandle = null;
        }
    }

    /**
     * @return Constructs and returns a ThreadPoolExecutor that must be used to run jobs.
     */
    private ThreadPoolExecutor createExecutorService() {
        // One thread and an unbounded deque, so submitted loopers run strictly one after another
        // and submit never rejects for capacity.
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new ThreadFactory() {

                    @Override
                    public Thread newThread(final Runnable target) {
                        return new Thread(target) {
                            @Override
                            public void interrupt() {
                                // This runs on every interrupt of the executor thread, including
                                // one from cancelCurrentTask. currentLooper is read without the
                                // state lock, which is why it is volatile.
                                super.interrupt();
                                LOGGER.debug("Thread interrupted in looper");
                                if (currentLooper != null) {
                                    // cancel all tasks of type download in the TaskDeque except for
                                    // tasks of other types
                                    currentLooper.cancelIf(new Predicate() {

                                        @SuppressWarnings("unchecked")
                                        @Override
                                        public boolean apply(final Object input) {
                                            final Task dequedTask = (Task) input;
                                            // Null entries are never cancelled.
                                            return (dequedTask != null)
                                                    && (RunnableTask.ActionType.DOWNLOAD == dequedTask.getActionType());
                                        }
                                    });
                                }
                            }
                        };
                    }

                });
    }

    /**
     * @return The {@link TaskDeque} that keeps track of pending Tasks.
     */
    public TaskDeque<Task> getPendingTasksDeque() {
        return pendingTasksDeque;
    }

    public State getSynchronizationState() {
        synchronized (synchronizationStateLock) {
            return this.synchronizationState;
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return singleThreadedExecutor;
    }

}
