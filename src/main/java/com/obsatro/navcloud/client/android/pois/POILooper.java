/*
 * Picks the next POI task for the shared TaskLooper according to the current POISyncState. In
 * FULL_SYNC it blocks for any pending task, in DELETE_ONLY it blocks only for delete tasks, and in
 * every other state it returns at once with no task. nextIterationExists applies the same
 * per-state filter without blocking.
 */
package com.obsatro.navcloud.client.android.pois;

import com.obsatro.navcloud.client.android.RunnableTask;
import com.obsatro.navcloud.client.android.TaskDeque;
import com.obsatro.navcloud.client.android.TaskLooper;

/**
 * Looper handling consumption of POI tasks.
 */
class POILooper extends TaskLooper<POIRunnable, POISyncState> {
    POILooper(final POISyncState state, final TaskDeque<POIRunnable> pendingTasksDeque,
              final TaskDeque<POIRunnable> deletionTasksDeque) {
        super(state, pendingTasksDeque, deletionTasksDeque);
    }

    @Override
    protected NextIteration<POIRunnable> nextIteration(final TaskDeque<POIRunnable> pendingTasksDeque)
            throws InterruptedException {
        final NextIteration<POIRunnable> iteration;
        switch (state) {
            case FULL_SYNC:
                //Make sure only to use a blocking take in case a FULL_SYNC.
                iteration = new NextIteration<POIRunnable>(pendingTasksDeque.take(), false);
                break;
            case DELETE_ONLY:
                //Make sure only to use a blocking take in case a DELETE_ONLY.
                iteration = new NextIteration<POIRunnable>(pendingTasksDeque.takeDelete(), false);
                break;
            default:
                // Any other state, such as NO_SYNC, returns an iteration with no task and the flag
                // set to true, without reading the deque.
                iteration = new NextIteration<POIRunnable>(null, true);
        }
        return iteration;
    }

    @Override
    protected boolean nextIterationExists(final TaskDeque<POIRunnable> pendingTasksDeque) {
        final boolean nextIterationExists;
        switch (state) {
            case FULL_SYNC:
                // Passing every ActionType value means any pending task counts in FULL_SYNC, while
                // DELETE_ONLY counts only DELETE tasks.
                nextIterationExists = pendingTasksDeque.exists(RunnableTask.ActionType.values());
                break;
            case DELETE_ONLY:
                nextIterationExists = pendingTasksDeque.exists(
                        new RunnableTask.ActionType[]{RunnableTask.ActionType.DELETE});
                break;
            default:
                nextIterationExists = false;
        }
        return nextIterationExists;
    }
}
