package com.obsatro.positioning.sensor;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;

/**
 * Stored mounting and timing properties of the positioning sources: where each sensor sits in the
 * vehicle, how it is turned, its period and resolution. A value that was never stored gives the
 * caller's default.
 */
public class Properties {

	/**
	 * The properties a source can have.
	 */
	public enum Property {
		PERIOD_SECOND,
		X_POSITION_METER,
		Y_POSITION_METER,
		Z_POSITION_METER,
		X_ROTATION_DEGREE,
		Y_ROTATION_DEGREE,
		Z_ROTATION_DEGREE,
		RESOLUTION_SENSOR_UNITS
	}

	private static final String PREFERENCES = "com.obsatro.positioning.properties";

	private final SharedPreferences mPreferences;

	public Properties(final Context ctx) {
		mPreferences = ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * @return the property of the sensor, stored under its name and type, or def
	 */
	public float getFloat(final Sensor sensor, final Property prop, final float def) {
		return getFloat(sensor.getName() + "/" + sensor.getType(), prop, def);
	}

	/**
	 * @param provider a location provider, e.g. LocationManager.GPS_PROVIDER
	 * @return the property of the provider, or def
	 */
	public float getFloat(final String provider, final Property prop, final float def) {
		return mPreferences.getFloat(provider + "." + prop.name(), def);
	}
}
