/*
 * Asks the adapter's task context to activate the given map when run; the adapter posts it and
 * then waits for the activation to appear.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.taskkit.TaskContext;

class TaskContextMapInfoAdapter$1
  implements Runnable
{
  final TaskContextMapInfoAdapter adapter;
  final TaskContext.MapInfoListener.MapInfo info;

  TaskContextMapInfoAdapter$1(TaskContextMapInfoAdapter adapter, TaskContext.MapInfoListener.MapInfo info)
  {
    this.adapter = adapter;
    this.info = info;
  }

  @Override
  public void run()
  {
    this.adapter.taskContext.activateMap(this.info);
  }
}
