/*
 * Delivers a TrafficStatus to one TrafficStatusListener. SigTrafficInfoTask posts one with the
 * current status when a listener registers, and one per listener on each status change.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.traffic.TrafficStatus;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;

final class SigTrafficInfoTask$TrafficStatusNotification
  extends ListenerSet$Callback<TrafficInfoTask.TrafficStatusListener>
{
  private final TrafficInfoTask.TrafficStatusListener listener;
  /**
   * The same status object is shared by the callbacks for all listeners built from one change.
   */
  private final TrafficStatus status;

  public SigTrafficInfoTask$TrafficStatusNotification(ListenerSet<TrafficInfoTask.TrafficStatusListener> listenerSet, TrafficStatus status, TrafficInfoTask.TrafficStatusListener listener)
  {
    super(listenerSet, listener);
    this.listener = listener;
    this.status = status;
  }

  @Override
  public final void doRun()
  {
    listener.onTrafficStatus(status);
  }
}
