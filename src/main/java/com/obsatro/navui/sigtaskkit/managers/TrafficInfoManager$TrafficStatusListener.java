package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.traffic.TrafficStatus;

/**
 * The listener interface for receiving required traffic status.
 */
public interface TrafficInfoManager$TrafficStatusListener {

    /**
     * Called when traffic status is reported.<br>
     *
     * @param trafficStatus
     *            details of a traffic status
     */
    void onTrafficStatus(TrafficStatus trafficStatus);
}
