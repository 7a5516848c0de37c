package com.obsatro.navui.taskkit.mapmanagement;

/**
 * Listener interface for rollback operations.
 */
public interface MapManagementTask$MapRollbackListener {
    /**
     * Called when the rollback operation is in progress.
     * 
     * @param currentNumberOfCompletedTasks The current number of task that have been completed.
     * @param numberOfTotalTasks The number of total tasks that this TaskKit needs to do.
     */
    public void onRollbackProgress(final int currentNumberOfCompletedTasks, final int numberOfTotalTasks);

    /**
     * Called when the rollback operation has completed successfully.
     * 
     * @param currentNumberOfCompletedTasks The total number of task that have been completed.
     * @param numberOfTotalRollbackTasks The total number of tasks that this TaskKit has to do.
     */
    public void onRollbackCompleted(final int currentNumberOfCompletedTasks,
            final int numberOfTotalRollbackTasks);
}
