package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.trafficinfo.SigTrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficStatus;

import java.util.List;

/**
 * Interface for Traffic Info service.
 */
public interface TrafficInfoManager extends TaskKitManager {

    /**
     * Adds a custom traffic update listener.
     *
     * @param listener
     *            The listener which is notified of traffic updates.
     */
    void addTrafficUpdateListener(final TrafficInfoManager$TrafficUpdateListener listener);

    /**
     * Removes a custom traffic update listener.
     *
     * @param listener
     *            - The listener which is to be removed.
     */
    void removeTrafficUpdateListener(final TrafficInfoManager$TrafficUpdateListener listener);

    /**
     * This method can be used to add a traffic status listener.
     *
     * @param trafficStatusListener -
     *                                     the implementation of the listener to be added
     */
    void addTrafficStatusListener(final TrafficInfoManager$TrafficStatusListener trafficStatusListener);

    /**
     * This method can be used to remove a traffic status listener.
     *
     * @param trafficStatusListener -
     *                                     the implementation of listener to be removed
     */
    void removeTrafficStatusListener(final TrafficInfoManager$TrafficStatusListener trafficStatusListener);

    /**
     * This method can be used to add a listener to receive detailed information about traffic
     * incidents.
     *
     * @param listener -
     *     the implementation of the listener to be added
     */
    void addTrafficIncidentDetailedInfoListener(
        final TrafficInfoManager$TrafficIncidentDetailedInfoListener listener);

    /**
     * This method can be used to remove a listener which was used to receive detailed information
     * about traffic incidents.
     *
     * @param listener -
     *     the implementation of the listener to be removed
     */
    void removeTrafficIncidentDetailedInfoListener(
        final TrafficInfoManager$TrafficIncidentDetailedInfoListener listener);

    /**
     * This method can be used to retrieve the status of the traffic service.
     *
     * @return the status of the traffic service
     */
    TrafficStatus getTrafficStatus();

    /**
     * Retrieves the detailed traffic incidents on the active route.
     * @param trafficIncidents the list of traffic incidents on the active route.
     * @return the result of the retrieval.
     */
    boolean getActiveRouteDetailedTrafficIncidents(List<SigTrafficIncident> trafficIncidents);

}
