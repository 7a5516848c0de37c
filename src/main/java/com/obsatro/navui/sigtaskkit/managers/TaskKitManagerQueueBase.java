package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A base implementation for queue based managers.
 */
public abstract class TaskKitManagerQueueBase extends TaskKitManagerBase {

    /**
     * Stores the lock used for the locking in the queue mechanism.
     */
    private final Object lock = new Object();

    /**
     * Determines if suspend is called.
     */
    private boolean suspended;

    /**
     * Actions enqueued while the queue is suspended and the manager is in one of the following
     * states (moved to the queue once it runs again):<br>
     * INIT<br>
     * INITIALIZING<br>
     * NO_MAP<br>
     */
    private final List<Runnable> pendingWhileInactive = new ArrayList<Runnable>();

    /**
     * The queue.
     */
    private final Queue<Runnable> queue = new LinkedList<Runnable>();

    /**
     * Determines if a command is running and false when the queue is waiting for
     * a command to finish. This is used since {@link #pollNext()} must return null unless some
     * command has finished and called {@link #runNext()}.
     */
    private boolean running;
    
    /**
     * Initializes a new instance of the TaskKitManagerQueueBase.
     * 
     * @param context a reference to the SigTaskContext.
     * @param observer reference to the {@link TaskKitManager$InitializationObserver}
     */
    public TaskKitManagerQueueBase(final SigTaskContext context,
            final TaskKitManager$InitializationObserver observer) {
        
        super(context, observer);

    }

    /**
     * If not suspended, adds the action to the end of the queue and immediately executes it if the
     * queue was waiting for a command to run.
     * <p>
     * Note that if this manager has been {@link #shutdown() shut down}, any actions that are
     * still posted <i>may never be executed</i>.
     * </p>
     * 
     * @param action the action to be run.
     */
    protected final void enqueue(final Runnable action) {
        final Runnable next;
        // This lock guards suspended, running, queue and pendingWhileInactive. Every access to
        // them happens inside it.
        synchronized (this.lock) {
            // While suspended, actions are kept only in INIT, INITIALIZING or NO_MAP. In ACTIVE,
            // SHUTTING_DOWN or SHUTDOWN they are discarded without notice.
            if (this.suspended) {

                switch (this.getManagerState()) {
                    case INIT:
                    case INITIALIZING:
                    case NO_MAP: {
                        this.pendingWhileInactive.add(action);
                        break;
                    }

                    default:
                        break;
                }

                return;
            }

            this.queue.offer(action);

            // If there are any commands waiting for the manager to initialise
            // then enqueue them after that most recent action.
            if (!this.pendingWhileInactive.isEmpty()) {
                this.queue.addAll(this.pendingWhileInactive);
                this.pendingWhileInactive.clear();
            }

            // Retrieve a reference to the runnable that is to be executed outside the synchronised
            // block.
            next = this.pollNext();

            final int queueSize = this.queue.size();

            if (queueSize > 10 && Log.warningEnabled) {
                new StringBuilder("Queue size is ").append(queueSize).append(", has the queue stalled?");
            }
        }

        // Don't execute inside the synchronised block, to prevent deadlocks.
        if (next != null) {
            next.run();
        }
    }

    /**
     * Should only be called by subclass to signal end of an active command.
     * <p>
     * As soon as this method is called the next action in the queue will be executed.
     * </p>
     */
    protected final void runNext() {

        final Runnable next;

        synchronized (this.lock) {

            // Move any pending entries into the queue.
            if (!this.pendingWhileInactive.isEmpty()) {
                // Pending actions are moved to the queue even while suspended. They stay there
                // until a later enqueue() or runNext() polls after resume().
                this.queue.addAll(this.pendingWhileInactive);
                this.pendingWhileInactive.clear();
            }

            // While suspended, running is left untouched; resume() resets it.
            if (this.suspended) {
                return;
            }

            // make sure the flag is set to false as we already in the synchronized queue lock.
            this.running = false;

            next = this.pollNext();
        }
        // This call MUST remain outside the synchronised block,
        // because a callback handler called from below
        // may call enqueue synchronously, which would
        // lead to a deadlock if inside this method.
        if (next != null) {
            next.run();
        }
    }

    /**
     * Takes the next item from the queue and marks the queue as running. No further item is
     * returned until {@link #runNext()} is called.
     * 
     * @return the next item in the queue, or null if there are no items.
     */
    private Runnable pollNext() {

        Runnable next = null;

        // running makes this a single slot. At most one action is handed out until runNext() is
        // called, so queued actions execute strictly one at a time in order.
        if (!this.suspended && !this.running) {
            next = this.queue.poll();
            if (next != null) {
                this.running = true;
            }
        }

        return next;
    }

    /**
     * Suspends the execution of all queued items. The currently executing action cannot be
     * suspended. All queued items will be cleared.
     */
    protected final void suspend() {

        synchronized (this.lock) {
            if (!this.suspended) {
                this.suspended = true;
                // Only the queue is cleared; pendingWhileInactive survives suspension. A second
                // suspend() while already suspended changes nothing.
                this.queue.clear();
            }
        } // synchronized block.
    }

    /**
     * Resumes execution of the queue. New processed entries will be run once the current running
     * entry has finished.
     */
    protected final void resume() {
        synchronized (this.lock) {
            if (this.suspended) {
                this.suspended = false;
                // running is reset so the next enqueue() starts at once, even if an action begun
                // before suspension never called runNext(). resume() itself runs nothing; queued
                // actions wait for the next enqueue() or runNext().
                this.running = false;
            }
        }
    }

    /**
     * Checks if the execution of the queue has been suspended.
     *
     * @return boolean indicates if the queue is suspended or not.
     */
    protected final boolean isSuspended() {
        synchronized (this.lock) {
            return this.suspended;
        }
    }

    /**
     * Removes the action from the queue if found and if waiting for the currently running command
     * to complete.
     * 
     * @param action the action to remove.
     * @return true if the item was removed.
     */
    protected final boolean cancel(final Runnable action) {
        boolean retval = false;

        synchronized (this.lock) {
            
            // The running action has already been polled out of the queue and cannot be removed.
            // While suspended this always returns false.
            if (!this.suspended && this.running) {
                retval = this.queue.remove(action);
            }

        }

        return retval;
    }
}
