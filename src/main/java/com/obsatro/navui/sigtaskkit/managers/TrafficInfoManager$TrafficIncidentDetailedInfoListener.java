package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.traffic.TrafficIncident;

import java.util.List;

/**
 * The listener interface for receiving detailed traffic incidents info.
 */
public interface TrafficInfoManager$TrafficIncidentDetailedInfoListener {

    /**
     * Called with detailed info of traffic incidents.<br>
     *
     * @param trafficIncidents
     *            the list of traffic incidents details
     */
    void onDetailedTrafficIncidentsInfo(List<TrafficIncident> trafficIncidents);
}
