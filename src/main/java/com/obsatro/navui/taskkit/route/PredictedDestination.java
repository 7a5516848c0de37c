package com.obsatro.navui.taskkit.route;

/**
 * Class that contains a predicted destination with confidence attribute.
 * 
 */
public interface PredictedDestination {

    /**
     * Get the location ID of the predicted destination.
     * 
     * @return the location id.
     */
    String getLocationId();

    /**
     * Get the trust level of this prediction.
     * 
     * @return The trust level.
     */
    short getTrustLevel();

    /**
     * Prediction likelihood.
     * 
     * @return The prediction likelihood.
     */
    short getProbability();
}
