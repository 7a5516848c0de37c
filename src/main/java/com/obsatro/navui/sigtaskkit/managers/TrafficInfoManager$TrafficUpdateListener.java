package com.obsatro.navui.sigtaskkit.managers;

/**
 * The listener interface for receiving traffic updates.
 */
public interface TrafficInfoManager$TrafficUpdateListener {
    /**
     * Called when the traffic information has been updated.
     */
    void onTrafficUpdated();
}
