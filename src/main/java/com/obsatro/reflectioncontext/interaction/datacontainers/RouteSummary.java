/*
 * Holds the figures and road-feature flags of one route, filled through setters and compared by
 * value. No getters exist, so the state leaves only through toString, hashCode and equals.
 * hashCode and equals cover the same twelve fields, so two summaries that are equal always hash
 * alike.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * The class is not final and equals uses instanceof, so a subclass instance can equal a
 * RouteSummary. Each setter is final, so subclasses cannot change how fields are stored.
 */
public class RouteSummary {
	/**
	 * Units follow the names: length in meters, travel time in seconds, both delays in
	 * milliseconds. No range checks are applied, so negative values are stored as given.
	 */
	private int lengthMeters;
	private int travelTimeSeconds;
	private int delayMilliseconds;
	private int historicDelayMilliseconds;
	/**
	 * Eight independent road-feature flags, all false until set.
	 */
	private boolean hasHighway;
	private boolean hasTollRoad;
	private boolean hasUnpavedRoad;
	private boolean hasFerry;
	private boolean hasHighOccupancyVehiclesLane;
	private boolean hasNonCommercialVehiclesRoad;
	private boolean hasTunnel;
	private boolean hasBorderCrossing;

	public final void setLengthMeters(int lengthMeters) {
		this.lengthMeters = lengthMeters;
	}

	public final void setTravelTimeSeconds(int travelTimeSeconds) {
		this.travelTimeSeconds = travelTimeSeconds;
	}

	public final void setDelayMilliseconds(int delayMilliseconds) {
		this.delayMilliseconds = delayMilliseconds;
	}

	public final void setHistoricDelayMilliseconds(int historicDelayMilliseconds) {
		this.historicDelayMilliseconds = historicDelayMilliseconds;
	}

	public final void setHasHighway(boolean hasHighway) {
		this.hasHighway = hasHighway;
	}

	public final void setHasTollRoad(boolean hasTollRoad) {
		this.hasTollRoad = hasTollRoad;
	}

	public final void setHasUnpavedRoad(boolean hasUnpavedRoad) {
		this.hasUnpavedRoad = hasUnpavedRoad;
	}

	public final void setHasFerry(boolean hasFerry) {
		this.hasFerry = hasFerry;
	}

	public final void setHasHighOccupancyVehiclesLane(boolean hasHighOccupancyVehiclesLane) {
		this.hasHighOccupancyVehiclesLane = hasHighOccupancyVehiclesLane;
	}

	public final void setHasNonCommercialVehiclesRoad(boolean hasNonCommercialVehiclesRoad) {
		this.hasNonCommercialVehiclesRoad = hasNonCommercialVehiclesRoad;
	}

	public final void setHasTunnel(boolean hasTunnel) {
		this.hasTunnel = hasTunnel;
	}

	public final void setHasBorderCrossing(boolean hasBorderCrossing) {
		this.hasBorderCrossing = hasBorderCrossing;
	}

	@Override
	public String toString() {
		// Prints all twelve fields in declaration order, under labels with an m prefix that the
		// field names lack.
		return "RouteSummary [mLengthMeters=" + lengthMeters + ", mTravelTimeSeconds=" + travelTimeSeconds
				+ ", mDelayMilliseconds=" + delayMilliseconds + ", mHistoricDelayMilliseconds="
				+ historicDelayMilliseconds + ", mHasHighway=" + hasHighway + ", mHasTollRoad=" + hasTollRoad
				+ ", mHasUnpavedRoad=" + hasUnpavedRoad + ", mHasFerry=" + hasFerry
				+ ", mHasHighOccupancyVehiclesLane=" + hasHighOccupancyVehiclesLane + ", mHasNonCommercialVehiclesRoad="
				+ hasNonCommercialVehiclesRoad + ", mHasTunnel=" + hasTunnel + ", mHasBorderCrossing="
				+ hasBorderCrossing + "]";
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier accumulation; int overflow wraps silently, which does no
		// harm to a hash.
		final int prime = 31;

		int result = 1;

		result = prime * result + delayMilliseconds;

		// Booleans use the same constants as Boolean.hashCode, 1231 for true and 1237 for false,
		// so a false flag still contributes, and flipping a flag moves its term by 6 before the
		// later multiplications by 31.
		result = prime * result + (hasBorderCrossing ? 1231 : 1237);

		result = prime * result + (hasFerry ? 1231 : 1237);

		result = prime * result + (hasHighOccupancyVehiclesLane ? 1231 : 1237);

		result = prime * result + (hasHighway ? 1231 : 1237);

		result = prime * result + (hasNonCommercialVehiclesRoad ? 1231 : 1237);

		result = prime * result + (hasTollRoad ? 1231 : 1237);

		result = prime * result + (hasTunnel ? 1231 : 1237);

		result = prime * result + (hasUnpavedRoad ? 1231 : 1237);

		result = prime * result + historicDelayMilliseconds;

		result = prime * result + lengthMeters;

		result = prime * result + travelTimeSeconds;

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity short-cut; a null argument falls through to the instanceof test and returns
		// false.
		if (this == obj)
			return true;

		if (!(obj instanceof RouteSummary))
			return false;

		RouteSummary other = (RouteSummary) obj;

		// Compares fields in the same order as hashCode and returns false at the first mismatch.
		if (!EqualsUtils.equalInts(delayMilliseconds, other.delayMilliseconds))
			return false;

		if (!EqualsUtils.equalBooleans(hasBorderCrossing, other.hasBorderCrossing))
			return false;

		if (!EqualsUtils.equalBooleans(hasFerry, other.hasFerry))
			return false;

		if (!EqualsUtils.equalBooleans(hasHighOccupancyVehiclesLane, other.hasHighOccupancyVehiclesLane))
			return false;

		if (!EqualsUtils.equalBooleans(hasHighway, other.hasHighway))
			return false;

		if (!EqualsUtils.equalBooleans(hasNonCommercialVehiclesRoad, other.hasNonCommercialVehiclesRoad))
			return false;

		if (!EqualsUtils.equalBooleans(hasTollRoad, other.hasTollRoad))
			return false;

		if (!EqualsUtils.equalBooleans(hasTunnel, other.hasTunnel))
			return false;

		if (!EqualsUtils.equalBooleans(hasUnpavedRoad, other.hasUnpavedRoad))
			return false;

		if (!EqualsUtils.equalInts(historicDelayMilliseconds, other.historicDelayMilliseconds))
			return false;

		if (!EqualsUtils.equalInts(lengthMeters, other.lengthMeters))
			return false;

		// The last field's result decides once every earlier field has matched.
		return EqualsUtils.equalInts(travelTimeSeconds, other.travelTimeSeconds);
	}
}
