/*
 * Callback that receives a traffic status value from the traffic internal.
 */
package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.traffic.TrafficStatus;

public interface TrafficInfoInternals$TrafficStatusListener {
    void onTrafficStatus(TrafficStatus trafficStatus);
}
