/*
 * Holds one traffic incident on a route: delay and travel time in seconds, an identifier, two
 * coordinate pairs and two route offsets, a speed percentage and an event category. All eleven
 * fields are final and set only in the constructor, so an instance never changes. Only the delay
 * has a getter, and equals and hashCode compare every field.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesTrafficEventCategory;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class TrafficIncident {
	/**
	 * Read back through getDelayOnRouteSeconds; the other fields leave only through toString,
	 * hashCode and equals.
	 */
	private final int delayOnRouteSeconds;
	private final int trafficIncidentIdentifier;
	private final int travelTimeSeconds;
	private final int wgs84CoordinateLat;
	private final int wgs84CoordinateLon;
	private final int exitWgs84CoordinateLat;
	private final int exitWgs84CoordinateLon;
	private final int routeOffset;
	private final int exitRouteOffset;
	/**
	 * Stored without range checks, so values outside 0 to 100 are kept as given.
	 */
	private final int speedPercentage;
	private final RouteInfoTypesTrafficEventCategory trafficEventType;

	/**
	 * Ten int parameters sit side by side, so swapping two of them still compiles; argument order
	 * must match exactly.
	 */
	public TrafficIncident(int delayOnRouteSeconds, int trafficIncidentIdentifier, int travelTimeSeconds,
			int wgs84CoordinateLat, int wgs84CoordinateLon, int exitWgs84CoordinateLat, int exitWgs84CoordinateLon,
			int routeOffset, int exitRouteOffset, int speedPercentage,
			RouteInfoTypesTrafficEventCategory trafficEventType) {
		this.delayOnRouteSeconds = delayOnRouteSeconds;
		this.trafficIncidentIdentifier = trafficIncidentIdentifier;
		this.travelTimeSeconds = travelTimeSeconds;
		this.wgs84CoordinateLat = wgs84CoordinateLat;
		this.wgs84CoordinateLon = wgs84CoordinateLon;
		this.exitWgs84CoordinateLat = exitWgs84CoordinateLat;
		this.exitWgs84CoordinateLon = exitWgs84CoordinateLon;
		this.routeOffset = routeOffset;
		this.exitRouteOffset = exitRouteOffset;
		this.speedPercentage = speedPercentage;
		this.trafficEventType = trafficEventType;
	}

	public final int getDelayOnRouteSeconds() {
		return delayOnRouteSeconds;
	}

	@Override
	public String toString() {
		return "TrafficIncident [mDelayOnRouteSeconds=" + delayOnRouteSeconds + ", mTrafficIncidentIdentifier="
				+ trafficIncidentIdentifier + ", mTravelTimeSeconds=" + travelTimeSeconds + ", mWgs84CoordinateLat="
				+ wgs84CoordinateLat + ", mWgs84CoordinateLon=" + wgs84CoordinateLon + ", mExitWgs84CoordinateLat="
				+ exitWgs84CoordinateLat + ", mExitWgs84CoordinateLon=" + exitWgs84CoordinateLon + ", mRouteOffset="
				+ routeOffset + ", mExitRouteOffset=" + exitRouteOffset + ", mSpeedPercentage=" + speedPercentage
				+ ", mTrafficEventType=" + trafficEventType + "]";
	}

	@Override
	public int hashCode() {
		// Same 31-multiplier scheme as the other containers here; int overflow wraps and does no
		// harm to a hash.
		final int prime = 31;

		int result = 1;

		result = prime * result + delayOnRouteSeconds;

		result = prime * result + exitRouteOffset;

		result = prime * result + exitWgs84CoordinateLat;

		result = prime * result + exitWgs84CoordinateLon;

		result = prime * result + routeOffset;

		result = prime * result + speedPercentage;

		// A null category contributes 0.
		result = prime * result + (trafficEventType == null ? 0 : trafficEventType.hashCode());

		result = prime * result + trafficIncidentIdentifier;

		result = prime * result + travelTimeSeconds;

		result = prime * result + wgs84CoordinateLat;

		result = prime * result + wgs84CoordinateLon;

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Null fails instanceof and returns false. The class is not final, so a subclass instance
		// may still be equal.
		if (this == obj)
			return true;

		if (!(obj instanceof TrafficIncident))
			return false;

		TrafficIncident other = (TrafficIncident) obj;

		// Checks fields in the same alphabetical order as hashCode and stops at the first
		// difference.
		if (!EqualsUtils.equalInts(delayOnRouteSeconds, other.delayOnRouteSeconds))
			return false;
		
		if (!EqualsUtils.equalInts(exitRouteOffset, other.exitRouteOffset))
			return false;
		
		if (!EqualsUtils.equalInts(exitWgs84CoordinateLat, other.exitWgs84CoordinateLat))
			return false;
		
		if (!EqualsUtils.equalInts(exitWgs84CoordinateLon, other.exitWgs84CoordinateLon))
			return false;
		
		if (!EqualsUtils.equalInts(routeOffset, other.routeOffset))
			return false;
		
		if (!EqualsUtils.equalInts(speedPercentage, other.speedPercentage))
			return false;
		
		if (!EqualsUtils.equalObjects(trafficEventType, other.trafficEventType))
			return false;
		
		if (!EqualsUtils.equalInts(trafficIncidentIdentifier, other.trafficIncidentIdentifier))
			return false;
		
		if (!EqualsUtils.equalInts(travelTimeSeconds, other.travelTimeSeconds))
			return false;
		
		if (!EqualsUtils.equalInts(wgs84CoordinateLat, other.wgs84CoordinateLat))
			return false;

		// Reached only when the ten earlier fields have all matched.
		return EqualsUtils.equalInts(wgs84CoordinateLon, other.wgs84CoordinateLon);
	}
}
