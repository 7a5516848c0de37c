/*
 * Holds one map-matching location feedback as a record that cannot change after construction. The
 * female proxy builds it from a decoded message, and the male proxy writes it back field by field.
 * The constructor parameters follow the wire order: timestamp, validity flag, five signed 64-bit
 * values, a 16-bit probability and two single-byte flags.
 */
package com.obsatro.reflection2.iMapMatchFeedback;

public final class iMapMatchFeedback$TiMapMatchFeedbackDataLocation {

	public iMapMatchFeedback$TiMapMatchFeedbackDataLocation(long timeStampMilliSeconds, boolean isFeedbackValid,
			long longitude, long latitude, long heading, long drivingDirection, long maxLegalSpeed, short probability,
			byte isBifurcationAhead, byte isOnRoad) {
		this.timeStampMilliSeconds = timeStampMilliSeconds;
		this.isFeedbackValid = isFeedbackValid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.heading = heading;
		this.drivingDirection = drivingDirection;
		this.maxLegalSpeed = maxLegalSpeed;
		this.probability = probability;
		this.isBifurcationAhead = isBifurcationAhead;
		this.isOnRoad = isOnRoad;
	}

	public final long timeStampMilliSeconds;
	public final boolean isFeedbackValid;
	public final long longitude;
	public final long latitude;
	public final long heading;
	public final long drivingDirection;
	public final long maxLegalSpeed;
	public final short probability;
	public final byte isBifurcationAhead;
	public final byte isOnRoad;


}
