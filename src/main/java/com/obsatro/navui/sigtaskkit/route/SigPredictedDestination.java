/*
 * Holds one predicted destination as an immutable value: a location id with a probability and a
 * trust level, both shorts, set once by the constructor and returned unchanged by the getters.
 */
package com.obsatro.navui.sigtaskkit.route;

import com.obsatro.navui.taskkit.route.PredictedDestination;

/**
 * SigPredictedDestination implements the PredictedDestination API.
 ***/

public final class SigPredictedDestination implements PredictedDestination
/***/
{
    private final short probability;
    private final short trustLevel;
    private final String locationId;

    /** Construct PredictedDestination with parameters. */
    public SigPredictedDestination(final String locationId, final short probability, final short trustLevel)
    {
        this.locationId = locationId;
        this.probability = probability;
        this.trustLevel = trustLevel;
    }


    /**
     * {@inheritDoc}
     */

    @Override
    public String getLocationId()
    {
        return this.locationId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public short getProbability()
    {
        return this.probability;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public short getTrustLevel()
    {
        return this.trustLevel;
    }

    @Override
	public String toString() {
		// The text shows the three fields under m-prefixed labels; the location id prints as null
		// when none was given.
		return "SigPredictedDestination(mLocationId=" + locationId + ", mProbability=" + probability
				+ ", mTrustLevel=" + trustLevel + ")";
	}
}
