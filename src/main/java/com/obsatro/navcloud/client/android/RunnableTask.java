package com.obsatro.navcloud.client.android;

/**
 * Interface for background tasks.
 *
 * @param <Task>
 *            recursive generic to guarantee the correct types when recreating.
 */
public interface RunnableTask<Task extends RunnableTask> {

    /**
     * Checks if the current and the provided actions can be merged.
     *
     * @param action
     *            second action being considered for merging.
     * @return true if it is possible for the two actions to be merged.
     */
    boolean canBeMerged(RunnableTask action);

    /**
     * Recreates this task without its current item.
     */
    Task recreateWithoutCurrentItem();

    /**
     * Recreates this task for its current item.
     */
    Task recreateForCurrentItem();

    /**
     * Runs the current task.
     *
     * @throws UnrecoverableTaskException
     *             if the task fails in a way it cannot recover from.
     */
    void run() throws UnrecoverableTaskException;

    /**
     * Cancels the current task.
     */
    void cancel();

    /**
     * Describes the type of task.
     */
    ActionType getActionType();

    /**
     * Prepares the task so the task is in its initial state again.
     *
     * @return
     *         the reset task.
     */
    Task reset();

    /**
     * Valid types of tasks
     */
    enum ActionType {
        /**
         * Every task reports one of these kinds from getActionType. A task that neither downloads
         * nor deletes reports OTHER. Adding a constant changes what every caller branching on the
         * type must handle.
         */
        DOWNLOAD, DELETE, OTHER
    }

}
