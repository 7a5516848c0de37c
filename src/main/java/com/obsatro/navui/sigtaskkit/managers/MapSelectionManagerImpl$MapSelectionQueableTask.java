package com.obsatro.navui.sigtaskkit.managers;

/**
 * Base of the queued tasks of the boss class, such as fetching the map list and activating a map.
 *
 */
abstract class MapSelectionManagerImpl$MapSelectionQueableTask implements Runnable {

    /**
     * The boss class.
     */
    final MapSelectionManagerImpl manager;
    /**
     * Only a flag. Cancelling a running task does not stop doRun; subclasses check isCancelled in
     * their callbacks.
     */
    private boolean cancelled;
    private boolean running;

    /**
     * Creates a helper object for the boss class.
     *
     */
    MapSelectionManagerImpl$MapSelectionQueableTask(final MapSelectionManagerImpl mapSelectionManagerImpl) {
        manager = mapSelectionManagerImpl;

        cancelled = false;
        running = false;
    }

    /**
     * Query whether this Task has been cancelled.
     *
     * @return True if this Task is cancelled; otherwise false.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Cancel this Task.
     */
    public void cancel() {
        cancelled = true;
    }

    /** {@inheritDoc} */
    @Override
    public void run() {
        // A task cancelled before its turn runs doCancel instead of doRun.
        if (cancelled) {
            doCancel();
        } else {
            // Set before doRun, so callbacks fired during doRun see isRun true and finish removes
            // their listeners.
            running = true;
            doRun();
        }
    }

    /**
     * Action that implementers wish to perform on cancellation of the Task.
     */
    public abstract void doCancel();

    /**
     * Action that implementers wish to perform on running of the Task.
     */
    public abstract void doRun();

    /**
     * Query whether this Task is running.
     *
     * @return True is if running; otherwise false.
     */
    public boolean isRun() {
        return running;
    }

    /**
     * Set whether this Task is, or isn't running.
     *
     * @param run The new value.
     */
    public void setIsRun(final boolean run) {
        running = run;
    }

    /**
     * Marks the Task as finished.
     */
    protected void finish() {
        // Cleared before onFinished, because onFinished frees the manager slot and starts the next
        // task.
        running = false;
        onFinished();
    }

    /**
     * Method to be overridden by subclasses that wish to take action when the Task finishes.
     */
    protected abstract void onFinished();
}
