/*
 * Callback delivering the information found for one traffic incident.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.traffic.TrafficIncident;

public interface TrafficInfoInternals$TrafficIncidentInfoListener {
    void onTrafficIncidentInfo(TrafficIncident trafficIncident);
}
