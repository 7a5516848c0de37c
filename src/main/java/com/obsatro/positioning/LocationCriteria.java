package com.obsatro.positioning;

import android.location.Criteria;

/**
 * Criteria asking for a fine location with altitude, bearing and speed.
 *
 * @see Criteria
 */
final class LocationCriteria extends Criteria {

	/**
	 * One shared instance in Adapter. It picks the best provider for the version lookup and, when
	 * best-provider mode is on, drives location updates.
	 */
	LocationCriteria() {
		super();

		this.setAccuracy(
				Criteria.ACCURACY_FINE);

		this.setAltitudeRequired(
				true);

		this.setBearingAccuracy(
				Criteria.ACCURACY_HIGH);

		this.setBearingRequired(
				true);

		this.setHorizontalAccuracy(
				Criteria.ACCURACY_HIGH);

		this.setSpeedAccuracy(
				Criteria.ACCURACY_HIGH);

		this.setSpeedRequired(
				true);

		this.setVerticalAccuracy(
				Criteria.ACCURACY_HIGH);
	}

}
