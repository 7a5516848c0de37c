/*
 * Starts a map fetch for the fetcher: it runs the fetch at once when the task context is ready,
 * and otherwise waits a limited time for the context to become ready.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

import java.util.concurrent.TimeUnit;

class TaskContextMapFetcher$2
  implements Runnable
{
  final TaskContextMapFetcher fetcher;

  TaskContextMapFetcher$2(TaskContextMapFetcher fetcher)
  {
    this.fetcher = fetcher;
  }

  @Override
  public void run()
  {
    // Ready path: create a map selection task, fetch all maps, release the task and open the latch
    // the caller is waiting on.
    if (this.fetcher.taskContext.isReady()) {
      MapSelectionTask task = this.fetcher.taskContext.newTask(MapSelectionTask.class);
      task.fetchAllMaps();
      task.release();
      this.fetcher.fetchLatch.countDown();
    } else {
      // Wait for the task context to become ready, but no longer than a second
      this.fetcher.taskContext.addContextStateListener(this.fetcher.contextStateListener);
      // Cancelling any pending timeout before posting a new one keeps only one timeout queued, so
      // repeated triggers restart the one-second window.
      this.fetcher.taskContext.getSystemAdaptation().removeCallbacks(this.fetcher.retryRunnable);
      this.fetcher.taskContext.getSystemAdaptation().postDelayed(this.fetcher.retryRunnable, TimeUnit.SECONDS.toMillis(1L));
    }
  }
}
