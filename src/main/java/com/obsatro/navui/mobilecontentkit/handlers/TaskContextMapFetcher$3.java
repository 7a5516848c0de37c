/*
 * Listens for the task context becoming ready while the fetcher waits. On readiness it fetches all
 * maps through a short-lived map selection task, opens the fetcher's latch, and then tears down
 * the wait.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

class TaskContextMapFetcher$3
  implements TaskContext.ContextStateListener
{
  final TaskContextMapFetcher fetcher;

  TaskContextMapFetcher$3(TaskContextMapFetcher fetcher)
  {
    this.fetcher = fetcher;
  }

  @Override
  public void onTaskContextLost(Boolean flag, TaskContext.ContextStateListener.ErrorCode errorCode)
  {
  }

  @Override
  public void onTaskContextMapStateChange(TaskContext$MapState mapState)
  {
  }

  @Override
  public void onTaskContextReady()
  {
    MapSelectionTask task = this.fetcher.taskContext.newTask(MapSelectionTask.class);
    task.fetchAllMaps();
    task.release();
    this.fetcher.fetchLatch.countDown();
    // Once the fetch has run, the listener and the pending timeout are both removed, so a later
    // ready event does not fetch again.
    this.fetcher.taskContext.removeContextStateListener(this.fetcher.contextStateListener);
    this.fetcher.taskContext.getSystemAdaptation().removeCallbacks(this.fetcher.retryRunnable);
  }
}
