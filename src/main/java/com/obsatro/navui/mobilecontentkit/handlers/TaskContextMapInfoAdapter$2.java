/*
 * Matches a map info whose condition is ACTIVE; the adapter uses it to find the active map.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.google.common.base.Predicate;
import com.obsatro.navui.taskkit.TaskContext;

final class TaskContextMapInfoAdapter$2
  implements Predicate<TaskContext.MapInfoListener.MapInfo>
{
  @Override
  public final boolean apply(TaskContext.MapInfoListener.MapInfo info)
  {
    return info.getMapCondition() == TaskContext.MapInfoListener.MapCondition.ACTIVE;
  }
}
