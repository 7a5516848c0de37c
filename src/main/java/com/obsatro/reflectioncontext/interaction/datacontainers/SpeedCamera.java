/*
 * Holds one safety camera found along a route: its route offset, camera type, speed limit and
 * coordinates as ints. Instances are compared by value on all five fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class SpeedCamera {
	private int routeOffset;
	private SafetyCameraType safetyInfoType;
	private int maxLegalSpeedMetersPerHour;
	/**
	 * Coordinates are stored as plain ints, with no scaling applied here.
	 */
	private int wgs84CoordinateLat;
	private int wgs84CoordinateLon;

	/**
	 * No validation is done; a null type is stored and later hashes as 0.
	 */
	public SpeedCamera(int routeOffset, SafetyCameraType safetyInfoType, int maxLegalSpeedMetersPerHour,
			int wgs84CoordinateLat, int wgs84CoordinateLon) {
		this.routeOffset = routeOffset;
		this.safetyInfoType = safetyInfoType;
		this.maxLegalSpeedMetersPerHour = maxLegalSpeedMetersPerHour;
		this.wgs84CoordinateLat = wgs84CoordinateLat;
		this.wgs84CoordinateLon = wgs84CoordinateLon;
	}

	@Override
	public String toString() {
		return "SpeedCamera [mRouteOffset=" + routeOffset + ", mSafetyInfoType=" + safetyInfoType
				+ ", mMaxLegalSpeedMetersPerHour=" + maxLegalSpeedMetersPerHour + ", mWgs84CoordinateLat="
				+ wgs84CoordinateLat + ", mWgs84CoordinateLon=" + wgs84CoordinateLon + "]";
	}

	@Override
	public int hashCode() {
		// With every int zero and a null type, each step only multiplies by 31, giving 31^5 =
		// 28629151.
		final int prime = 31;

		int result = 1;

		result = prime * result + maxLegalSpeedMetersPerHour;

		result = prime * result + routeOffset;

		result = prime * result + (safetyInfoType == null ? 0 : safetyInfoType.hashCode());

		result = prime * result + wgs84CoordinateLat;

		result = prime * result + wgs84CoordinateLon;

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		// Also rejects null. The class is not final, so a subclass instance can be equal.
		if (!(obj instanceof SpeedCamera))
			return false;

		SpeedCamera other = (SpeedCamera) obj;

		if (!EqualsUtils.equalInts(maxLegalSpeedMetersPerHour, other.maxLegalSpeedMetersPerHour))
			return false;
		
		if (!EqualsUtils.equalInts(routeOffset, other.routeOffset))
			return false;
		
		if (!EqualsUtils.equalObjects(safetyInfoType, other.safetyInfoType))
			return false;
		
		if (!EqualsUtils.equalInts(wgs84CoordinateLat, other.wgs84CoordinateLat))
			return false;
		
		// Returns the final comparison once the first four have matched.
		return EqualsUtils.equalInts(wgs84CoordinateLon, other.wgs84CoordinateLon);
	}
}
