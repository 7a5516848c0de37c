/*
 * When run, removes the fetcher's context state listener, which ends the one-second wait for the
 * task context to become ready.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

class TaskContextMapFetcher$1
  implements Runnable
{
  final TaskContextMapFetcher fetcher;

  TaskContextMapFetcher$1(TaskContextMapFetcher fetcher)
  {
    this.fetcher = fetcher;
  }

  @Override
  public void run()
  {
    this.fetcher.taskContext.removeContextStateListener(this.fetcher.contextStateListener);
  }
}
