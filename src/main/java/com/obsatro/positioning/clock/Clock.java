package com.obsatro.positioning.clock;

import android.os.SystemClock;

/**
 * The system time that positioning readings are stamped with: seconds since boot, the time base
 * of SensorEvent.timestamp, so locations, satellites and sensor readings share one clock.
 */
public final class Clock {

	private Clock() {
	}

	/**
	 * @return seconds since boot, sleep included
	 */
	public static double getTime() {
		return SystemClock.elapsedRealtimeNanos() / 1000000000d;
	}
}
