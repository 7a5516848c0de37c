package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.internals.PersonalNetworkInternals;
import com.obsatro.navui.taskkit.destinationprediction.DestinationPredictionTask$DestinationPredictionListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Learns the user's personal network of places from the tracks driven, and predicts the
 * destination of a trip from it.
 */
public interface PersonalNetworkManager extends TaskKitManager {

    void addDestinationPredictionListener(DestinationPredictionTask$DestinationPredictionListener listener);

    void removeDestinationPredictionListener(DestinationPredictionTask$DestinationPredictionListener listener);

    /**
     * Tells the manager a task listener was added, so the last prediction can be delivered.
     */
    void destinationPredictionListenerAdded();

    /**
     * Predicts the destination from the current time and position.
     */
    void predictDestination();

    /**
     * Predicts the destination for the given time and position.
     */
    void predictDestinationCustom(long time, Wgs84Coordinate coordinate);

    void addPersonalNetworkListener(PersonalNetworkInternals.PersonalNetworkListener listener);

    void removePersonalNetworkListener(PersonalNetworkInternals.PersonalNetworkListener listener);

    void enableLearning();

    /**
     * @param clearData True to also drop what was learnt.
     */
    void disableLearning(boolean clearData);

    /**
     * Learns from the given route.
     */
    void importRoute(long routeId);

    /**
     * @return True while learning is enabled.
     */
    boolean personalNetworkEnabled();
}
