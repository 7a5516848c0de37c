package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;

import java.util.List;

/**
 * Traffic event listener.
 */
public interface RouteInfo$TrafficEventListener {
    /**
     * Traffic events become available.
     * @param incidents Traffic incidents.
     */
    void onTrafficEvents(List<SigTrafficIncident> incidents);

    /**
     * Traffics events could not be retrieved.
     * @param requestId The traffic request id.
     */
    void onTrafficEventsFailed(long requestId);
}
