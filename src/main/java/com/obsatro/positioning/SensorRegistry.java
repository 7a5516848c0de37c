package com.obsatro.positioning;

import android.location.Location;

/**
 * The positioning sources the native layer knows, each with the message type and channel its
 * data is sent under, its quality rank and its default period.
 */
final class SensorRegistry {

	/**
	 * One source. The numbers are the native layer's: what kind of message, on which channel, how
	 * much its data is trusted (higher is better) and how often it reports.
	 */
	static final class Sensor {
		final int mMsgType;
		final int mChannel;
		final int mQuality;
		final float mPeriodInSeconds;

		Sensor(final int msgType, final int channel, final int quality, final float periodInSeconds) {
			mMsgType = msgType;
			mChannel = channel;
			mQuality = quality;
			mPeriodInSeconds = periodInSeconds;
		}
	}

	static final Sensor GNSS = new Sensor(1, 0, 3, 1.0f);
	static final Sensor NET = new Sensor(1, 1, 1, 1.0f);
	static final Sensor SAT = new Sensor(2, 0, 3, 1.0f);
	static final Sensor ACC = new Sensor(3, 2, 2, 0.02f);
	static final Sensor GYRO = new Sensor(4, 3, 2, 0.02f);
	static final Sensor TACHO = new Sensor(5, 4, 2, 0.1f);
	static final Sensor PPS = new Sensor(6, 5, 2, 1.0f);

	/** Location status: no fix. */
	static final int STATUS_NO_FIX = 0;
	/** Location status: a position without altitude. */
	static final int STATUS_FIX_2D = 1;
	/** Location status: a position with altitude. */
	static final int STATUS_FIX_3D = 2;

	private SensorRegistry() {
	}

	/**
	 * @return the entry of an Android sensor; null for a sensor type the native layer does not
	 *         take. Types 200, 201 and 207 are the vendor gyroscope, tacho and pulse per second.
	 */
	static Sensor getSensor(final android.hardware.Sensor sensor) {
		switch (sensor.getType()) {
		case android.hardware.Sensor.TYPE_ACCELEROMETER:
			return ACC;
		case android.hardware.Sensor.TYPE_GYROSCOPE:
		case 200:
			return GYRO;
		case 201:
			return TACHO;
		case 207:
			return PPS;
		default:
			return null;
		}
	}

	/**
	 * @return the fix status of a location: none without an accuracy, 3D with an altitude from
	 *         the GNSS source, 2D otherwise
	 */
	static int getLocationStatus(final Sensor cfg, final Location loc) {
		if (!loc.hasAccuracy()) {
			return STATUS_NO_FIX;
		}
		return (cfg == GNSS && loc.hasAltitude()) ? STATUS_FIX_3D : STATUS_FIX_2D;
	}
}
