/*
 * Delivers a list of detailed active-route incidents to one ActiveRouteTrafficListener.
 * SigTrafficInfoTask posts one instance per registered listener, and the base class receives the
 * listener set and listener while doRun performs the call.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.traffic.TrafficIncident;

import java.util.List;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;

final class SigTrafficInfoTask$ActiveRouteTrafficIncidentsNotification
  extends ListenerSet$Callback<TrafficInfoTask.ActiveRouteTrafficListener>
{
  private final TrafficInfoTask.ActiveRouteTrafficListener listener;
  /**
   * The same list object is handed to every listener's callback built for one reply.
   */
  private final List<TrafficIncident> incidents;

  public SigTrafficInfoTask$ActiveRouteTrafficIncidentsNotification(ListenerSet<TrafficInfoTask.ActiveRouteTrafficListener> listenerSet, List<TrafficIncident> incidents, TrafficInfoTask.ActiveRouteTrafficListener listener)
  {
    super(listenerSet, listener);
    this.listener = listener;
    this.incidents = incidents;
  }

  @Override
  public final void doRun()
  {
    listener.onActiveRouteDetailedTrafficIncidents(incidents);
  }
}
