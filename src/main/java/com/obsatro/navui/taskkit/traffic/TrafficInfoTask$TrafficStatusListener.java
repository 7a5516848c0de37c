package com.obsatro.navui.taskkit.traffic;

/**
 * Class for informing about traffic status changes.
 */
public interface TrafficInfoTask$TrafficStatusListener {
    /**
     * Notify that traffic status has changed.
     * 
     * @param status The traffic status.
     */
    void onTrafficStatus(TrafficStatus status);
}
