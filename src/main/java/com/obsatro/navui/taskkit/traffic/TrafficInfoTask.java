package com.obsatro.navui.taskkit.traffic;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * Task interface for traffic information service.
 */
public interface TrafficInfoTask extends Task {
    /**
     * Listener class for informing about traffic incidents.
     */
    interface TrafficInfoListener {
        /**
         * Notify that traffic information contructs have changed.
         * 
         * @param trafficIncident The traffic incident. Can be {@code null}.
         */
        void onTrafficInfoUpdated(TrafficIncident trafficIncident);
    }

    /**
     * Class for informing about traffic status changes.
     */
    interface TrafficStatusListener {
        /**
         * Notify that traffic status has changed.
         * 
         * @param status The traffic status.
         */
        void onTrafficStatus(TrafficStatus status);
    }

    /**
     * Registered through the add and remove pair below rather than a setter. The delay passed to
     * onActiveRouteTrafficUpdated is an int of seconds, while TrafficIncident.getDelay returns a
     * long.
     */
    interface ActiveRouteTrafficListener {
        /**
         * Notifies that traffic data on active route has been updated and returns the delay of it.
         * 
         * @param delay The delay in seconds.
         */
        void onActiveRouteTrafficUpdated(int delay);

        /**
         * Notifies via callback that active route traffic incidents are ready
         * @param incidents List of active TrafficIncidents
         */
        void onActiveRouteDetailedTrafficIncidents(List<TrafficIncident> incidents);
    }

    /**
     * Set the traffic information listener for receiving information about traffic incidents.
     *
     * @param interestedProviderTypes interesting traffic providers, types supported can be RDS/TMC
     *            or HD.
     * @param listener The traffic information listener.
     */
    void setTrafficInfoListener(int interestedProviderTypes, TrafficInfoListener listener);

    /**
     * Add a traffic status listener if you want to be informed about traffic status changes.
     * 
     * @param listener The traffic status listener.
     */
    void addTrafficStatusListener(TrafficStatusListener listener);

    /**
     * Remove one of the previously added traffic status listeners.
     * 
     * @param listener The traffic status listener.
     */
    void removeTrafficStatusListener(TrafficStatusListener listener);

    /**
     * Receives both the delay updates and the incident lists requested by
     * getActiveRouteDetailedTrafficIncidents.
     */
    void addActiveRouteTrafficListener(ActiveRouteTrafficListener listener);

    /**
     * Pair this with each add call so a listener stops receiving updates once its owner is gone.
     */
    void removeActiveRouteTrafficListener(ActiveRouteTrafficListener listener);

    /**
     * Returns nothing; the list arrives later through onActiveRouteDetailedTrafficIncidents, so a
     * listener must be added first for the result to be seen.
     */
    void getActiveRouteDetailedTrafficIncidents();

}
