/*
 * Delivers the id of a traffic incident whose active-route traffic changed to one
 * ActiveRouteTrafficListener. SigTrafficInfoTask posts one instance per registered listener when
 * the guidance manager reports a change.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;

final class SigTrafficInfoTask$ActiveRouteTrafficNotification
  extends ListenerSet$Callback<TrafficInfoTask.ActiveRouteTrafficListener>
{
  private final TrafficInfoTask.ActiveRouteTrafficListener listener;
  /**
   * Id as received from the guidance manager, passed on unchanged.
   */
  private final int trafficId;

  public SigTrafficInfoTask$ActiveRouteTrafficNotification(ListenerSet<TrafficInfoTask.ActiveRouteTrafficListener> listenerSet, int trafficId, TrafficInfoTask.ActiveRouteTrafficListener listener)
  {
    super(listenerSet, listener);
    this.listener = listener;
    this.trafficId = trafficId;
  }

  @Override
  public final void doRun()
  {
    listener.onActiveRouteTrafficUpdated(trafficId);
  }
}
