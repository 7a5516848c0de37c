/*
 * Runnable that hands one incident to a TrafficInfoListener. It is posted through postRunnable2
 * with the task's source tag rather than as a ListenerSet callback, so it can be cancelled when
 * the listener changes.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;

final class SigTrafficInfoTask$TrafficNotification
  implements Runnable
{
  /**
   * May be null when the fetch produced no incident.
   */
  private final TrafficIncident incident;
  private final TrafficInfoTask.TrafficInfoListener listener;

  SigTrafficInfoTask$TrafficNotification(TrafficIncident incident, TrafficInfoTask.TrafficInfoListener listener)
  {
    this.incident = incident;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    listener.onTrafficInfoUpdated(incident);
  }
}
