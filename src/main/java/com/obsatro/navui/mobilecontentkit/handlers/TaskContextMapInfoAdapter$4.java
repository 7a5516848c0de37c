package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Predicate;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * A predicate for determining if a map matches the given PNA.
 */
final class TaskContextMapInfoAdapter$4
  implements Predicate<TaskContext.MapInfoListener.MapInfo>
{
  /**
   * A map matches only when its PNA equals this value exactly.
   */
  final long pna;

  TaskContextMapInfoAdapter$4(long pna)
  {
    this.pna = pna;
  }

  @Override
  public final boolean apply(TaskContext.MapInfoListener.MapInfo info)
  {
    return info.getMapDetails().getPNA() == this.pna;
  }
}
