/*
 * Handles the reply to an incident-information request that SigTrafficInfoTask starts, working
 * under the task's lock. It merges the received incident with the active-route incident that has
 * the task's current traffic id, and with detail information already stored for that incident. The
 * result goes into task.incident, a TrafficNotification carrying it is posted to the task's
 * listener, and the fetch is marked COMPLETE. A reply that arrives when fetchState is not FETCHING
 * only clears the stored incident and notifies no one.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.TrafficInfoInternals$TrafficIncidentInfoListener;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncidentDetailInfo;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.Log;

class SigTrafficInfoTask$1
  implements TrafficInfoInternals$TrafficIncidentInfoListener
{
  /**
   * Owning task; its lock, trafficId, incident, fetchState, listener and source are all read and
   * written here.
   */
  final SigTrafficInfoTask task;

  SigTrafficInfoTask$1(SigTrafficInfoTask task)
  {
    this.task = task;
  }

  @Override
  public void onTrafficIncidentInfo(TrafficIncident trafficIncident)
  {
    if (Log.debugEnabled)
    {
      new StringBuilder("onTrafficIncidentInfo(), incident: ").append(trafficIncident);
    }
    // If both what we get and have are not null, they are combined.
    // If what we get is null, the stored incident is set to null (listener is called anyway).
    // Otherwise the stored incident is replaced with the new one.
    synchronized (task.lock)
    {
      // The task sets FETCHING just before each request, so only a reply to an outstanding request
      // is merged and posted; a second reply after COMPLETE falls to the else branch.
      if (task.fetchState == SigTrafficInfoTask$TrafficInfoState.FETCHING)
      {
        if ((task.incident != null) && (trafficIncident != null))
        {
          // The route lookup matches on task.trafficId, not on the id of the received incident.
          SigTrafficIncident routeIncident = SigTrafficInfoTask.findActiveRouteTrafficIncident(task);
          // For a route incident, the route data is kept, the length comes from the received
          // incident and the detail comes from the previously stored incident.
          if (routeIncident != null)
          {
            // Incident on the route: combine route incident information with the detailed information.
            task.incident = new SigTrafficIncident(routeIncident, trafficIncident.getLength(), (SigTrafficIncidentDetailInfo)task.incident.getDetailedInformation());
            if (Log.debugEnabled)
            {
              new StringBuilder("Incident is a route incident with detailed info. ID:").append(task.incident.getId()).append(" Delay:").append(task.incident.getDelay()).append(" Length: ").append(task.incident.getLength());
            }
          }
          else
          {
            // Incident not on the route: combine it with the detailed information already held.
            task.incident = new SigTrafficIncident((SigTrafficIncident)trafficIncident, (SigTrafficIncidentDetailInfo)task.incident.getDetailedInformation());
            if (Log.debugEnabled)
            {
              new StringBuilder("Incident is not a route incident with detailed info. ID:").append(task.incident.getId()).append(" Delay:").append(task.incident.getDelay()).append(" Length: ").append(task.incident.getLength());
            }
          }
        }
        else if (trafficIncident == null)
        {
          task.incident = null;
        }
        else
        {
          SigTrafficIncident routeIncident = SigTrafficInfoTask.findActiveRouteTrafficIncident(task);
          // No stored incident to merge with, so any detail must come from the received incident
          // itself.
          if (routeIncident == null)
          {
            // Incident is sent as is.
            task.incident = (SigTrafficIncident)trafficIncident;
            if (Log.debugEnabled)
            {
              new StringBuilder("Incident is not a route incident. ID:").append(task.incident.getId()).append(" Delay:").append(task.incident.getDelay());
            }
          }
          else
          {
            // The route incident is combined with the received length and the received detail
            // information, cast to SigTrafficIncidentDetailInfo.
            task.incident = new SigTrafficIncident(routeIncident, trafficIncident.getLength(), (SigTrafficIncidentDetailInfo)trafficIncident.getDetailedInformation());
            if (Log.debugEnabled)
            {
              new StringBuilder("Incident is a route incident. ID:").append(task.incident.getId()).append(" Delay:").append(task.incident.getDelay()).append(" Length: ").append(task.incident.getLength());
            }
          }
        }
        // Tagged with task.source, so a later setTrafficInfoListener can cancel it through
        // cancelCallbacks; the notification holds the incident reference taken at this point.
        if (task.listener != null)
        {
          task.postRunnable2(new SigTrafficInfoTask$TrafficNotification(task.incident, task.listener), task.source);
        }
        // Closes the request, so further replies without a new request clear task.incident instead
        // of notifying.
        task.fetchState = SigTrafficInfoTask$TrafficInfoState.COMPLETE;
      }
      else
      {
        // A reply with no outstanding request drops any stored incident, so the next reply cannot
        // merge with it.
        task.incident = null;
      }
    }
  }
}
