/*
 * Matches map infos whose map details equal those of the captured info, using the captured
 * details' equals method.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Predicate;
import com.obsatro.navui.taskkit.TaskContext;

final class TaskContextMapInfoAdapter$3
  implements Predicate<TaskContext.MapInfoListener.MapInfo>
{
  final TaskContext.MapInfoListener.MapInfo info;

  TaskContextMapInfoAdapter$3(TaskContext.MapInfoListener.MapInfo info)
  {
    this.info = info;
  }

  @Override
  public final boolean apply(TaskContext.MapInfoListener.MapInfo other)
  {
    return this.info.getMapDetails().equals(other.getMapDetails());
  }
}
