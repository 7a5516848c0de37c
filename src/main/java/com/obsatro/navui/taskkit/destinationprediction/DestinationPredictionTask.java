package com.obsatro.navui.taskkit.destinationprediction;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Interface for accessing destination prediction.
 */
public interface DestinationPredictionTask extends Task {

    /**
     * Add a listener for receiving destination prediction callbacks.
     * @param listener The listener to add.
     */
    void addDestinationPredictionListener(DestinationPredictionTask$DestinationPredictionListener listener);

    /**
     * Remove a destination prediction listener.
     * @param listener The listener to remove.
     */
    void removeDestinationPredictionListener(DestinationPredictionTask$DestinationPredictionListener listener);

    /**
     * Start destination prediction, this will start the calculation, but predicted destinations will
     * be delivered asynchronously.
     */
    void predictDestination();

    /**
     * Start destination prediction for a provided point and time, this will start the
     * calculation, but predicted destinations will be delivered asynchronously.
     *
     * @param timestamp
     *            The time as a long encoded like (new Date()).getTime()
     * @param location
     *            The location that the prediction should be based on.
     */
    void predictDestinationCustom(long timestamp, Wgs84Coordinate location);

}
