package com.obsatro.navui.taskkit.destinationprediction;

import com.obsatro.navui.taskkit.Location2;

/**
 * Interface for dealing with destination prediction.
 */
public interface DestinationPredictionTask$DestinationPredictionListener {

    /**
     * Once destination prediction has finished.
     * @param destination The predicted destination.
     */
    void onDestinationPredicted(Location2 destination);
}
